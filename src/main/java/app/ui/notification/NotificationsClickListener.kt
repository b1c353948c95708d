/*
 * Handles a click on the notifications and sounds settings screen by mode. Mode 0 opens the
 * message tone screen, mode 1 opens the call tone screen, and any other mode closes the activity.
 */
package app.ui.notification

import android.view.View
import com.soltavia.csg4.modules.settings.notification.NotificationsAndSoundsSettingsActivity
import com.soltavia.csg4.modules.settings.notification.call_and_message_tones.CallTonesActivity
import com.soltavia.csg4.modules.settings.notification.call_and_message_tones.MessageTonesActivity

class NotificationsClickListener(
    val activity: NotificationsAndSoundsSettingsActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // The presenter, not this listener, starts the screen from the class it is given.
                activity.settingsPresenter.openActivity(MessageTonesActivity::class)
            }
            1 -> {
                activity.settingsPresenter.openActivity(CallTonesActivity::class)
            }
            else -> {
                activity.finish()
            }
        }
    }

}
