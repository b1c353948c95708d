/*
 * Observable privacy-policy URL, set by the presenter and loaded into the activity's web view.
 */
package com.soltavia.csg4.modules.settings.about.privacy_policy

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters

class PrivacyPolicyParameters : CsgParameters<PrivacyPolicyParameters>() {
    //-- knobs --
    val url = MutableLiveData<String>()
}
