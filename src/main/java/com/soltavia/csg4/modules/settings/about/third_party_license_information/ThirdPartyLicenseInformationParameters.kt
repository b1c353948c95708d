/*
 * Carries the license document address as LiveData, written by the presenter and read by the
 * activity.
 */
package com.soltavia.csg4.modules.settings.about.third_party_license_information

import androidx.lifecycle.MutableLiveData

import com.soltavia.csg4.modules.base.CsgParameters

class ThirdPartyLicenseInformationParameters : CsgParameters<ThirdPartyLicenseInformationParameters>() {
    val url = MutableLiveData<String>()
}
