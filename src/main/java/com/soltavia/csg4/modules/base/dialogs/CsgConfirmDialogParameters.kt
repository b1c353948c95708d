/*
 * Holds the state the dialog observes. Plain values are held in MutableLiveData, while clicks
 * arrive as LiveEvent.
 */
package com.soltavia.csg4.modules.base.dialogs

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

class CsgConfirmDialogParameters: CsgParameters<CsgConfirmDialogParameters>() {

    val dialogTitle = MutableLiveData<String>()
    val description = MutableLiveData<String>()
    val titleVisible = MutableLiveData<Boolean>()
    val descriptionVisible = MutableLiveData<Boolean>()
    val confirmButtonText = MutableLiveData<String>()
    /**
     * Set only by label taps, so the value is a one-off toggle rather than the box's held state.
     */
    val doNotShowAgainChecked = LiveEvent<Boolean>()
    val doNotShowAgainVisible = MutableLiveData(false)

    val dismissEvent = LiveEvent<Unit>()
}
