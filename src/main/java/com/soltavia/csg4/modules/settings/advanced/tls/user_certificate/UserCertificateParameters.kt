/*
 * Holds the screen's state as LiveData fields that the activity observes and copies into its
 * views. Each field starts with no value, so its observer does nothing until something posts one.
 */
package com.soltavia.csg4.modules.settings.advanced.tls.user_certificate

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.components.alert_message.CsgAlertMessage
import com.soltavia.csg4.modules.base.CsgParameters

class UserCertificateParameters : CsgParameters<UserCertificateParameters>() {
    val fileImageResource = MutableLiveData<Int>()
    val fileName = MutableLiveData<String>()
    val fileImported = MutableLiveData<Boolean>()
    val importButtonVisible = MutableLiveData<Boolean>()
    val alertMessage = MutableLiveData<CsgAlertMessage>()
}
