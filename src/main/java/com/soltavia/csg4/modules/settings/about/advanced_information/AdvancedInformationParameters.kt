/*
 * Holds six LiveData strings, one for each field the advanced information screen shows;
 * cryptographicCore and vphoneVersion may be null.
 */
package com.soltavia.csg4.modules.settings.about.advanced_information

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters

class AdvancedInformationParameters : CsgParameters<AdvancedInformationParameters>() {
    val deviceName = MutableLiveData<String>()
    val osVersion = MutableLiveData<String>()
    val appVersion = MutableLiveData<String>()
    val cryptographicCore = MutableLiveData<String?>()
    /**
     * The activity treats null here as the signal to hide the vphone version row completely.
     */
    val vphoneVersion = MutableLiveData<String?>()
    val sessionCreated = MutableLiveData<String>()
}
