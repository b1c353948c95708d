/*
 * Holds the observable state of the sign-up screen as LiveData fields: loading and visibility
 * flags, the text of each form field, per-field error strings and validity flags, plus one-shot
 * events for completion and reset. The presenter writes into these fields and the attached
 * observer reads them.
 */
package com.soltavia.csg4.modules.sign_up

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

class CsgSignUpParameters : CsgParameters<CsgSignUpParameters>() {
    /**
     * completedEvent is a var, unlike the other fields, so the instance can be replaced after
     * observers have subscribed to it.
     */
    var completedEvent: LiveEvent<Unit> = LiveEvent()

    val isLoading = MutableLiveData(false)
    val isSigningUp = MutableLiveData(false)
    val showServerUrl = MutableLiveData(false)
    val privateServerFieldVisible = MutableLiveData(false)
    val firstName = MutableLiveData("")
    val lastName = MutableLiveData("")
    val email = MutableLiveData("")
    val username = MutableLiveData("")
    val serverUrl = MutableLiveData("")
    val resetEvent: LiveEvent<Unit> = LiveEvent<Unit>()
    /**
     * The error, validity and acceptance fields are created with no initial value, so getValue()
     * returns null until something sets them; checks on them must treat null as unset rather than
     * false.
     */
    val firstNameError = MutableLiveData<String>()
    val lastNameError = MutableLiveData<String>()
    val emailError = MutableLiveData<String>()
    val usernameError = MutableLiveData<String>()
    val serverUrlError = MutableLiveData<String>()
    val firstNameValid = MutableLiveData<Boolean>()
    val lastNameValid = MutableLiveData<Boolean>()
    val emailValid = MutableLiveData<Boolean>()
    val usernameValid = MutableLiveData<Boolean>()
    val serverUrlValid = MutableLiveData<Boolean>()
    val passwordValid = MutableLiveData<Boolean>()
    val confirmPasswordValid = MutableLiveData<Boolean>()
    val termsAccepted = MutableLiveData<Boolean>()
    val privacyAccepted = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<Boolean>()
}
