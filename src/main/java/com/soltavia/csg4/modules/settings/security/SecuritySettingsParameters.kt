/*
 * Holds the observable state of the security settings screen: one Boolean LiveData per toggle,
 * which the presenter fills from stored user details and later updates.
 */
package com.soltavia.csg4.modules.settings.security

import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent
import androidx.lifecycle.MutableLiveData

class SecuritySettingsParameters : CsgParameters<SecuritySettingsParameters>()
{
    val lockEvent = LiveEvent<Unit>()
    val callHistory = MutableLiveData<Boolean>()
    val preventScreenshot = MutableLiveData<Boolean>()
    val rejectCallsWhenLocked = MutableLiveData<Boolean>()
    val keepApplicationAlive = MutableLiveData<Boolean>()
}
