/*
 * Holds the four toggle states as LiveData, each starting false until the presenter posts the
 * stored values.
 */
package com.soltavia.csg4.modules.settings.notification

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters

class NotificationsAndSoundsSettingsParameters : CsgParameters<NotificationsAndSoundsSettingsParameters>() {
  val messageVibrate = MutableLiveData(false)
  val messageNotification = MutableLiveData(false)

  val callVibrate = MutableLiveData(false)
  val missedCallNotifications = MutableLiveData(false)
}
