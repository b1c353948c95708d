/*
 * Observable state for the password reset screen: field values, per-field error flags, loading,
 * button and success flags that start false, and one-shot events.
 */
package com.soltavia.csg4.modules.reset_pass

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

class CsgResetPasswordParameters : CsgParameters<CsgResetPasswordParameters>() {

    val email = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val loading = MutableLiveData(false)
    val buttonEnabled = MutableLiveData(false)
    val successVisible = MutableLiveData(false)

    /**
     * LiveEvent hands each value to observers once, so going back or showing the error is not
     * replayed when the screen re-subscribes.
     */
    val navigateBack = LiveEvent<Unit>()
    val showError = LiveEvent<Unit>()

    val newPassword = MutableLiveData<String>()
    val confirmPassword = MutableLiveData<String>()

    val emailError = MutableLiveData<Boolean>()
    val passwordError = MutableLiveData<Boolean>()
    val confirmError = MutableLiveData<Boolean>()

    val submitted = MutableLiveData<Boolean>()
}
