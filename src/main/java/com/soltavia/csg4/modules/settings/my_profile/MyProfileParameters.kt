/*
 * Holds the profile screen's state as LiveData fields that MyProfilePresenter fills; loading and
 * enabled start as false, and the rest hold no value until set.
 */
package com.soltavia.csg4.modules.settings.my_profile

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.services.call.CsgSecurityInfo

internal class MyProfileParameters(
) : CsgParameters<MyProfileParameters>() {
    /**
     * Pairs the stored avatar path with its decoded key bytes, and either half may be null.
     */
    val avatar = MutableLiveData<Pair<String?, ByteArray?>>()
    val name = MutableLiveData<String>()
    val email = MutableLiveData<String>()
    val securityInfo = MutableLiveData<CsgSecurityInfo>()
    val certificates = MutableLiveData<String>()
    val publicKeyFingerprint = MutableLiveData<String>()
    val profileTitle = MutableLiveData<String>()
    val loading = MutableLiveData(false)
    val enabled = MutableLiveData(false)
    val status = MutableLiveData<String>()

}
