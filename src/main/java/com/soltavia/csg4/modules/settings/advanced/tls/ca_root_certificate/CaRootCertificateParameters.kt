/*
 * Holds the CA root certificate screen's view state as LiveData, which CaRootCertificateActivity
 * observes to set the file image and name, show or hide actions, and show the alert message.
 */
package com.soltavia.csg4.modules.settings.advanced.tls.ca_root_certificate

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.components.alert_message.CsgAlertMessage
import com.soltavia.csg4.modules.base.CsgParameters

class CaRootCertificateParameters : CsgParameters<CaRootCertificateParameters>() {
    val imageResId = MutableLiveData<Int>()
    val fileName = MutableLiveData<String>()
    val fileImported = MutableLiveData<Boolean>()
    val importButtonVisible = MutableLiveData<Boolean>()
    val alertMessage = MutableLiveData<CsgAlertMessage>()
}
