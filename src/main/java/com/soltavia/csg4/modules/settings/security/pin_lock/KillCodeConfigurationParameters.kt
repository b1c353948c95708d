/*
 * Holds the observable state that the kill code presenter writes and the configuration activity
 * observes, with one LiveData for each view property or one-off event.
 */
package com.soltavia.csg4.modules.settings.security.pin_lock

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

class KillCodeConfigurationParameters :
    CsgParameters<KillCodeConfigurationParameters>() {

    val dialPadInput = MutableLiveData<String>()
    /**
     * A LiveEvent, so each finish signal reaches observers once and is not replayed to an observer
     * registered later.
     */
    val finishEvent = LiveEvent<Unit>()
    val description = MutableLiveData<String>()
    /**
     * Starts as false, like inputEnabled and inputErrorEnabled, so the error stays hidden and
     * input stays disabled until the presenter changes them.
     */
    val errorVisible = MutableLiveData(false)
    val errorMessage = MutableLiveData<String>()
    val inputEnabled = MutableLiveData(false)
    val inputErrorEnabled = MutableLiveData(false)
    val headerTitle = MutableLiveData<String>()
    val toolbarTitle = MutableLiveData<String>()
    val state = MutableLiveData<KillCodeConfigurationState>()
}
