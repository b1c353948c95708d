/*
 * Drives the security settings screen by keeping SecuritySettingsParameters in step with the
 * injected UserDetails store. On construction it copies four stored flags into the parameters, so
 * the view starts with the saved values. Toggling keep-alive writes the store first, reads the
 * flag back into the parameters and only then updates KeepApplicationAliveService. Activities are
 * never started here directly: startActivity publishes an intent through the parameters, and a
 * successful result for request 62 opens the pin lock settings the same way.
 */
package com.soltavia.csg4.modules.settings.security

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.settings.security.pin_lock.PinLockSettingsActivity
import com.soltavia.csg4.services.application.KeepApplicationAliveService
import com.soltavia.csg4.services.applock.PinLock
import com.soltavia.csg4.services.conversation.ConversationService
import com.soltavia.csg4.services.notification.NotificationService
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.utils.ApplicationController
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.reflect.KClass

class SecuritySettingsPresenter(val context: Context) : CsgPresenter<SecuritySettingsParameters>(), KoinComponent
{
    internal val parameters = SecuritySettingsParameters()
    val pinLock by inject<PinLock>()
    // The JVM getter is renamed because the delegate's default getter would clash with the
    // explicit getUserDetails() below.
    @get:JvmName("userDetailsDelegate") private val userDetails by inject<UserDetails>()
    val applicationController by inject<ApplicationController>()
    val conversationService by inject<ConversationService>()
    private val keepAliveService by inject<KeepApplicationAliveService>()
    val notificationService by inject<NotificationService>()

    init
    {
        parameters.apply {
            // These flags are read only once here; afterwards only updateKeepApplicationAlive
            // refreshes a flag.
            callHistory.value = getUserDetails().isEnabled(UserDetailsKey.CALL_HISTORY)
            preventScreenshot.value = getUserDetails().isEnabled(UserDetailsKey.PREVENT_SCREENSHOT)
            rejectCallsWhenLocked.value = getUserDetails().isEnabled(UserDetailsKey.REJECT_CALLS_WHEN_LOCKED)
            keepApplicationAlive.value = getUserDetails().isEnabled(UserDetailsKey.KEEP_APPLICATION_ALIVE)
        }
    }

    override fun getParameters(): SecuritySettingsParameters
    {
        return parameters
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int)
    {
        // 62 is the request code of the pin check that guards the pin lock settings
        if (requestCode == 62 && resultCode == Activity.RESULT_OK)
        {
            // This goes through startActivity, so the launch is also published through
            // activityResultEvent.
            startActivity(PinLockSettingsActivity::class)
        }
    }

    fun getUserDetails() : UserDetails
    {
        return userDetails
    }

    fun updateKeepApplicationAlive()
    {
        getUserDetails().toggle(UserDetailsKey.KEEP_APPLICATION_ALIVE)
        // The code reads the flag back instead of negating the LiveData, so the screen shows what
        // the store actually holds.
        val isEnabled = getUserDetails().isEnabled(UserDetailsKey.KEEP_APPLICATION_ALIVE)
        parameters.keepApplicationAlive.value = isEnabled

        // This runs last, after the stored flag has changed.
        keepAliveService.updateState()
    }

    fun startActivity(activity : KClass<out AppCompatActivity>)
    {
        val intent = Intent(context, activity.java)
        // The intent is only posted on activityResultEvent, which comes from CsgParameters, with
        // null as the second element; whoever observes it does the launch.
        parameters.activityResultEvent.value = Pair(intent, null)
    }
}
