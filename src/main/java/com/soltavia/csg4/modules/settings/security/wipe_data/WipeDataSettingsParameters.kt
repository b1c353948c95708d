/*
 * Holds the screen state that the presenter writes and the activity observes: two checkbox
 * selections and a warning text delivered as a one-shot event.
 */
package com.soltavia.csg4.modules.settings.security.wipe_data

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

class WipeDataSettingsParameters : CsgParameters<WipeDataSettingsParameters>() {
    val callsSelected = MutableLiveData<Boolean>()
    val messagesSelected = MutableLiveData<Boolean>()
    val warningText = LiveEvent<String>()
}
