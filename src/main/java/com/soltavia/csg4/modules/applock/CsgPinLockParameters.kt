/*
 * Holds the state and events that CsgPinLockActivity observes. The LiveEvent fields fire once per
 * post, while pinInput and activityResult keep their latest value.
 */
package com.soltavia.csg4.modules.applock

import androidx.biometric.BiometricPrompt
import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

class CsgPinLockParameters : CsgParameters<CsgPinLockParameters>() {

    val pinInput = MutableLiveData<String>()
    val finishEvent = LiveEvent<Unit>()
    val activityResult = MutableLiveData(0)
    val shakeEvent = LiveEvent<Unit>()
    val signOutEvent = LiveEvent<Unit>()

    val biometricEvent = LiveEvent<Pair<BiometricPrompt.PromptInfo, BiometricPrompt.AuthenticationCallback>>()
}
