/*
 * Holds the sign-up email as LiveData, seeded from the constructor argument.
 */
package com.soltavia.csg4.modules.sign_up_completed

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters

class CsgSignUpCompletedParameters(email: String?) : CsgParameters<CsgSignUpCompletedParameters>() {
    val email = MutableLiveData<String?>(email)
}
