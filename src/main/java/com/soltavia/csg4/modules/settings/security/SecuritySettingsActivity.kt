/*
 * Runs the security settings screen, where rows open other screens and switches flip settings
 * stored in the presenter's user details. Each switch handler toggles a UserDetailsKey and posts
 * the stored value into a parameters live-data field. An observer on that field writes the value
 * back onto the switch with setValueSilently. Events the presenter posts (snackbar titles,
 * activity launches, dialogs, the keep-alive warning) are observed in bindParameters and turned
 * into UI actions, so bindParameters needs the layout already inflated.
 */
package com.soltavia.csg4.modules.settings.security

import android.content.Intent
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgSwitch
import com.soltavia.csg4.modules.applock.CsgPinLockActivity
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.base.dialogs.CsgConfirmDialogBuilder
import com.soltavia.csg4.modules.settings.security.pin_lock.PinLockSettingsActivity
import com.soltavia.csg4.modules.settings.security.wipe_data.WipeDataSettingsActivity
import com.soltavia.csg4.services.notification.NotificationType
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.setSafeClickListener
import com.soltavia.csg4.utils.CsgParameterUtils
import com.prireto.sc3.R.id
import com.prireto.sc3.utils.ViewUtils

class SecuritySettingsActivity : CsgActivity<SecuritySettingsParameters>() {

    companion object {
        /**
         * Casts the activity's presenter, so it works only while createPresenter returns a
         * SecuritySettingsPresenter; any other presenter type makes every handler below throw
         * ClassCastException.
         */
        val presenterOf = { activity: SecuritySettingsActivity -> activity.presenter as SecuritySettingsPresenter }
    }

    override fun getLayoutResId(): Int = R.layout.csg_security_settings

    override fun createToolbar(): Toolbar? = findViewById(id.csg_basic_toolbar)

    override fun createPresenter(): CsgPresenter<SecuritySettingsParameters> = SecuritySettingsPresenter(this)

    override fun initViews() {
        // Each line looks the toolbar up again by the same id rather than keeping a reference.
        findViewById<Toolbar>(id.csg_basic_toolbar).title = getString(R.string.security)
        findViewById<Toolbar>(id.csg_basic_toolbar).setNavigationIcon(R.drawable.ic_arrow_left)
        findViewById<Toolbar>(id.csg_basic_toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun bindParameters(params: SecuritySettingsParameters) {
        // The three event observers are how presenter code reaches the UI: a snackbar on the
        // security layout, an activity start that may expect a result, and a dialog.
        params.titleEvent.observe(this) { ViewUtils.showSnackbarMessage(findViewById<CoordinatorLayout>(id.security_layout), it) }
        params.activityResultEvent.observe(this) { CsgParameterUtils.startActivityMaybeForResult(this, it.first, it.second) }
        params.dialogEvent.observe(this) { CsgParameterUtils.showDialog(it) }

        findViewById<ConstraintLayout>(id.pin_lock_row).setSafeClickListener {
            presenterOf(this).run {
                // An active pin lock has to be unlocked before its settings can be opened
                if (pinLock.hasPinLock()) {
                    val intent = Intent(context, CsgPinLockActivity::class.java).apply {
                        // The launch intent carries the string "true" as its action for
                        // CsgPinLockActivity.
                        action = true.toString()
                    }
                    // Posted rather than started directly, so the observer above performs the
                    // launch with request code 62.
                    parameters.activityResultEvent.postValue(Pair(intent, 62))
                } else {
                    startActivity(PinLockSettingsActivity::class)
                }
            }
        }

        findViewById<ConstraintLayout>(id.wipe_data_row).setSafeClickListener {
            presenterOf(this).startActivity(WipeDataSettingsActivity::class)
        }

        findViewById<CsgSwitch>(id.enable_call_history_switch).setListener {
            presenterOf(this).run {
                // The toggle comes first so that refreshPreviews and the posted value both reflect
                // the new setting.
                getUserDetails().toggle(UserDetailsKey.CALL_HISTORY)
                conversationService.refreshPreviews()
                parameters.callHistory.postValue(getUserDetails().isEnabled(UserDetailsKey.CALL_HISTORY))
                // The missed-call notification is cancelled on every change, whether call history
                // was turned on or off.
                notificationService.notificationManager.cancel(NotificationType.MISSED_CALL.getNotificationIdentifier())
            }
        }

        params.callHistory.observe(this) {
            findViewById<CsgSwitch>(id.enable_call_history_switch).setValueSilently(it)
        }

        findViewById<CsgSwitch>(id.secure_screen_mode_switch).setListener {
            presenterOf(this).run {
                getUserDetails().toggle(UserDetailsKey.PREVENT_SCREENSHOT)
                parameters.preventScreenshot.postValue(getUserDetails().isEnabled(UserDetailsKey.PREVENT_SCREENSHOT))
                // Applied after the toggle so the flag matches the new value; the cast assumes the
                // presenter's context is this activity.
                applicationController.applySecureFlag(context as SecuritySettingsActivity)
            }
        }

        params.preventScreenshot.observe(this) {
            findViewById<CsgSwitch>(id.secure_screen_mode_switch).setValueSilently(it)
        }

        findViewById<CsgSwitch>(id.reject_calls_when_locked_switch).setListener {
            presenterOf(this).run {
                // Unlike the call-history switch, this only toggles and reposts, with no further
                // side effect.
                getUserDetails().toggle(UserDetailsKey.REJECT_CALLS_WHEN_LOCKED)
                parameters.rejectCallsWhenLocked.postValue(getUserDetails().isEnabled(UserDetailsKey.REJECT_CALLS_WHEN_LOCKED))
            }
        }

        params.rejectCallsWhenLocked.observe(this) {
            findViewById<CsgSwitch>(id.reject_calls_when_locked_switch).setValueSilently(it)
        }

        // A click listener instead of setListener: turning keep-alive off applies at once, while
        // turning it on first posts lockEvent to ask for confirmation.
        findViewById<CsgSwitch>(id.keep_application_alive_switch).setSafeClickListener {
            presenterOf(this).run {
                if (getUserDetails().isEnabled(UserDetailsKey.KEEP_APPLICATION_ALIVE)) {
                    updateKeepApplicationAlive()
                } else {
                    parameters.lockEvent.postValue(Unit)
                }
            }
        }

        params.keepApplicationAlive.observe(this) {
            findViewById<CsgSwitch>(id.keep_application_alive_switch).setValueSilently(it)
        }

        params.lockEvent.observe(this) {
            CsgConfirmDialogBuilder(this).run {
                title = getString(R.string.attention)
                description = getString(R.string.keep_application_alive_warning)
                confirmButtonText = getString(R.string.continue_button)

                // Cancelling reposts the stored, unchanged value so the switch shows the setting
                // as it still is.
                onCancelClickListener = { presenterOf(this@SecuritySettingsActivity).run { parameters.keepApplicationAlive.postValue(getUserDetails().isEnabled(UserDetailsKey.KEEP_APPLICATION_ALIVE)) } }
                // Confirming applies the change through the same presenter call used when turning
                // the setting off.
                onConfirmClickListener = { presenterOf(this@SecuritySettingsActivity).updateKeepApplicationAlive() }

                // buildInfo runs after all fields and listeners are set, before the dialog is
                // shown.
                buildInfo()
            }.show()
        }
    }

}
