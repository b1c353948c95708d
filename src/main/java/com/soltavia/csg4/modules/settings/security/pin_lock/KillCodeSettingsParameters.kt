/*
 * Holds the observable state for the kill code settings screen: the switch value, the status line
 * text and a one-shot warning event.
 */
package com.soltavia.csg4.modules.settings.security.pin_lock

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

class KillCodeSettingsParameters : CsgParameters<KillCodeSettingsParameters>() {
    val killCodeEnabled = MutableLiveData<Boolean>()
    val warningEvent = LiveEvent<Unit>()
    val statusText = MutableLiveData<String>()
}
