/*
 * Backs the notification settings screen with injected user details and notification services,
 * plus a parameters object that the activity observes. Construction reads the four stored flags
 * and posts them, so the switches start from stored state. onActivityResultData turns a picked
 * ringtone URI into a sound and saves its name under a storage key chosen by request code.
 * openActivity posts navigation intents for the activity to act on.
 */
package com.soltavia.csg4.modules.settings.notification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.notification.NotificationService
import com.soltavia.csg4.services.notification.soundFromUri
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.storage.PrivateKey
import com.prireto.sc3.logging.Logger
import kotlin.reflect.KClass
import org.koin.core.KoinComponent
import org.koin.core.inject

class NotificationsAndSoundsSettingsPresenter(private val context: Context)
  : CsgPresenter<NotificationsAndSoundsSettingsParameters>(), KoinComponent {
  /**
   * Koin's inject() resolves lazily, but init reads userDetails, so it is resolved during
   * construction.
   */
  val userDetails: UserDetails by inject()
  val notificationService: NotificationService by inject()
  private val privateStorageService: PrivateStorageService by inject()
  @JvmField val parameters = NotificationsAndSoundsSettingsParameters()

  init {
    parameters.messageVibrate.postValue(userDetails.isEnabled(UserDetailsKey.MSG_VIBRATE))
    parameters.messageNotification.postValue(userDetails.isEnabled(UserDetailsKey.MSG_NOTIFICATION))

    parameters.callVibrate.postValue(userDetails.isEnabled(UserDetailsKey.CALL_VIBRATE))
    parameters.missedCallNotifications.postValue(userDetails.isEnabled(UserDetailsKey.MISSED_CALL_NOTIFICATIONS))
  }

  override fun getParameters(): NotificationsAndSoundsSettingsParameters = parameters

  override fun onActivityResultData(requestCode: Int, resultCode: Int, intent: Intent) {
    // A cancelled picker, for example with RESULT_CANCELED, returns here and leaves the stored
    // tone unchanged.
    if (resultCode != Activity.RESULT_OK) return
    // uri is null when the intent has no extras or no picked URI, and it goes to soundFromUri as
    // is.
    val uri = intent.extras
      ?.getParcelable<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
    val sound = soundFromUri(uri)

    // 50: ringtone picker, 51: message tone picker
    when (requestCode) {
      // Code 50 only stores the ringtone name and runs no channel sync, unlike code 51; any other
      // code is ignored.
      50 -> {
        privateStorageService.storage.setString(PrivateKey.RINGTONE_ID, sound.getName())
        Logger.log(NotificationsAndSoundsSettingsPresenter::class.java,
          "Changing ringtone notification sound: $sound")
      }
      51 -> {
        privateStorageService.storage.setString(PrivateKey.MESSAGE_TONE_ID, sound.getName())
        notificationService.syncNotificationChannels()
        Logger.log(NotificationsAndSoundsSettingsPresenter::class.java,
          "Changing message tone notification sound: $sound")
      }
    }
  }

  fun openActivity(kc: KClass<out AppCompatActivity>) {
    val intent = Intent(context, kc.java)
    // The second member of the pair is null here; the activity's CsgIntentObserver receives this
    // posted pair.
    parameters.activityResultEvent.postValue(Pair(intent, null))
  }
}
