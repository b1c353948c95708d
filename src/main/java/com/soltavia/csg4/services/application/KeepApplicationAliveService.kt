/*
 * Starts the keep-alive service only while the user is online and has the keep-alive option on.
 * updateState first undoes earlier work by removing its queued listener and stopping the service.
 * Then, if both checks pass, it registers a one-shot foreground listener that starts the service
 * at once or on the next move to the foreground.
 */
package com.soltavia.csg4.services.application

import android.content.Context
import android.content.Intent
import com.soltavia.csg4.services.applifecycle.ApplicationLifecycle
import com.soltavia.csg4.services.notification.KeepApplicationAliveForegroundService
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

class KeepApplicationAliveService : KoinComponent {
    private val context: Context by inject()

    private val userDetails: UserDetails
        get() = get()

    /**
     * The ignored Unit parameter lets this reference match the (Unit) -> Unit type that foreground
     * listeners use.
     */
    private fun startForegroundService(unit: Unit) {
        val startActivity = Intent(context, KeepApplicationAliveForegroundService::class.java)
        context.startService(startActivity)
    }

    fun updateState() {
        // Function references compare equal, so a listener added by an earlier call is removed here
        ApplicationLifecycle.foregroundListeners.removeListener(::startForegroundService)
        context.stopService(
            Intent(context, KeepApplicationAliveForegroundService::class.java)
        )
        if (
            userDetails.isOnline()
            && userDetails.isEnabled(UserDetailsKey.KEEP_APPLICATION_ALIVE)
        ) {
            ApplicationLifecycle.addForegroundListener(::startForegroundService)

        }

    }
}
