/*
 * LiveData fields that the contact profile view observes, written by the presenter. The four flags
 * start as false; the other fields hold no value until the first populate.
 */
package com.soltavia.csg4.modules.contact_profile

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.services.call.CsgSecurityInfo

class CsgContactProfileParameters : CsgParameters<CsgContactProfileParameters>() {
    val nameAndKey = MutableLiveData<Pair<String?, ByteArray?>>()
    val displayName = MutableLiveData<String>()
    val keyFingerprint = MutableLiveData<String>()
    val phoneNumbers = MutableLiveData<String>()
    val mainAlias = MutableLiveData<String>()
    val securityInfo = MutableLiveData<CsgSecurityInfo>()
    val isFavorite = MutableLiveData(false)
    val isMuted = MutableLiveData(false)
    val isEnabled = MutableLiveData(false)
    val isSecure = MutableLiveData(false)
}
