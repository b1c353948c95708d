/*
 * Holds the LiveData state that the PIN lock settings screen observes: switch positions, whether
 * biometric unlock is available, whether the PIN section is shown, and the status texts. The
 * activity both observes these fields and writes to them.
 */
package com.soltavia.csg4.modules.settings.security.pin_lock

import androidx.lifecycle.MutableLiveData

import com.soltavia.csg4.modules.base.CsgParameters

class PinLockSettingsParameters : CsgParameters<PinLockSettingsParameters>() {
    val pinLockSwitch: MutableLiveData<Boolean> = MutableLiveData()
    val pinLockContainerVisible: MutableLiveData<Boolean> = MutableLiveData()
    val pinLockStatus: MutableLiveData<String> = MutableLiveData()
    val biometricUnlockSwitch: MutableLiveData<Boolean> = MutableLiveData()
    val biometricUnlockEnabled: MutableLiveData<Boolean> = MutableLiveData()
    val requiredOnCallsSwitch: MutableLiveData<Boolean> = MutableLiveData()
    val killCodeStatus: MutableLiveData<String> = MutableLiveData()
}
