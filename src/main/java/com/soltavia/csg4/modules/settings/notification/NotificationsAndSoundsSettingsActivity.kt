/*
 * Shows the notification and sound settings screen and connects its rows and switches to the
 * presenter. Each switch listener toggles a flag in userDetails and posts the re-read flag into
 * the matching LiveData in the presenter's parameters. All of them except call vibration then ask
 * notificationService to sync notification channels. Observers on those LiveData values push the
 * state back into the switches, so the presenter's initial values and later toggles reach the view
 * by the same path. The tone rows launch the system ringtone picker with codes 50 and 51, which
 * the presenter's onActivityResultData branches on.
 */
package com.soltavia.csg4.modules.settings.notification

import android.content.Intent
import android.media.RingtoneManager
import androidx.appcompat.widget.Toolbar
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.settings.SettingsActivity
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.utils.observer.CsgIntentObserver
import com.soltavia.csg4.utils.observer.CsgToastTextObserver
import kotlinx.android.synthetic.main.csg_notifications_and_sounds_settings.*

class NotificationsAndSoundsSettingsActivity : CsgActivity<NotificationsAndSoundsSettingsParameters>() {

  override fun getLayoutResId(): Int {
    return R.layout.csg_notifications_and_sounds_settings
  }

  override fun initViews() {
    csg_basic_toolbar.title = getString(R.string.notification_and_sounds)
    csg_basic_toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
    // Back navigation goes through the presenter, which posts an intent for SettingsActivity to
    // activityResultEvent; the observer registered at the end of bindParameters receives it.
    csg_basic_toolbar.setNavigationOnClickListener { settingsPresenter.openActivity(SettingsActivity::class) }
  }

  override fun createPresenter(): CsgPresenter<NotificationsAndSoundsSettingsParameters> = NotificationsAndSoundsSettingsPresenter(this)

  override fun createToolbar(): Toolbar {
    return csg_basic_toolbar
  }

  override fun bindParameters(params: NotificationsAndSoundsSettingsParameters) {
    params as NotificationsAndSoundsSettingsParameters

    // Request code 51 stores the picked sound as the message tone
    set_message_tone_row.setOnClickListener {
      startActivityForResult(Intent(RingtoneManager.ACTION_RINGTONE_PICKER), 51)
    }
    // The value posted is what userDetails reports after the toggle, not the switch's own state,
    // so the LiveData follows the stored flag.
    vibrate_on_message_switch.setListener {
      with(settingsPresenter) {
        userDetails.toggle(UserDetailsKey.MSG_VIBRATE)
        parameters.messageVibrate.postValue(userDetails.isEnabled(UserDetailsKey.MSG_VIBRATE))
        notificationService.syncNotificationChannels()
      }
    }
    enable_notifications_switch.setListener {
      with(settingsPresenter) {
        userDetails.toggle(UserDetailsKey.MSG_NOTIFICATION)
        parameters.messageNotification.postValue(userDetails.isEnabled(UserDetailsKey.MSG_NOTIFICATION))
        notificationService.syncNotificationChannels()
      }
    }

    with(params) {
      // Because the values arrive through postValue, the switches update only once each value is
      // dispatched to these observers on the main thread while the activity is started.
      messageVibrate.observe(this@NotificationsAndSoundsSettingsActivity) { vibrate_on_message_switch.setValueSilently(it) }
      messageNotification.observe(this@NotificationsAndSoundsSettingsActivity) { enable_notifications_switch.setValueSilently(it) }
    }

    // Request code 50 stores the picked sound as the ringtone
    set_ringtone_row.setOnClickListener {
      startActivityForResult(Intent(RingtoneManager.ACTION_RINGTONE_PICKER), 50)
    }
    // Unlike the other switches, call vibration does not call syncNotificationChannels.
    vibrate_on_call_switch.setListener {
      with(settingsPresenter) {
        userDetails.toggle(UserDetailsKey.CALL_VIBRATE)
        parameters.callVibrate.postValue(userDetails.isEnabled(UserDetailsKey.CALL_VIBRATE))
      }
    }
    enable_missed_call_notifications_switch.setListener {
      with(settingsPresenter) {
        userDetails.toggle(UserDetailsKey.MISSED_CALL_NOTIFICATIONS)
        parameters.missedCallNotifications.postValue(userDetails.isEnabled(UserDetailsKey.MISSED_CALL_NOTIFICATIONS))
        notificationService.syncNotificationChannels()
      }
    }

    with(params) {
      callVibrate.observe(this@NotificationsAndSoundsSettingsActivity) { vibrate_on_call_switch.setValueSilently(it) }
      missedCallNotifications.observe(this@NotificationsAndSoundsSettingsActivity) { enable_missed_call_notifications_switch.setValueSilently(it) }
    }

    with(params) {
      // activityResultEvent comes from the base CsgParameters, since this subclass does not
      // declare it; openActivity posts Pair values into it for CsgIntentObserver.
      activityResultEvent.observe(this@NotificationsAndSoundsSettingsActivity,
        CsgIntentObserver(this@NotificationsAndSoundsSettingsActivity))
      messageEvent.observe(this@NotificationsAndSoundsSettingsActivity,
        CsgToastTextObserver(this@NotificationsAndSoundsSettingsActivity))
    }
  }

  // The cast holds because createPresenter returns a NotificationsAndSoundsSettingsPresenter.
  val settingsPresenter: NotificationsAndSoundsSettingsPresenter
    get() = presenter as NotificationsAndSoundsSettingsPresenter
}
