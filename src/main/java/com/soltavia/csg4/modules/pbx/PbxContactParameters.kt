/*
 * Holds the observable state of a PBX contact screen (name, label, initials, call flags,
 * extensions) plus one-shot events for loading and extension selection.
 */
package com.soltavia.csg4.modules.pbx

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.pbx.extensions.PbxExtension
import com.hadilq.liveevent.LiveEvent

class PbxContactParameters : CsgParameters<PbxContactParameters>() {
    val name = MutableLiveData<String>()
    val label = MutableLiveData<String>()
    val initials = MutableLiveData<String>()
    val callEnabled = MutableLiveData(true)
    val busy = MutableLiveData(false)
    val extensions = MutableLiveData<List<PbxExtension>>()
    /**
     * Starts true; the presenter sets it from whether the unfiltered extension list is empty.
     */
    val noExtensions = MutableLiveData(true)

    val loaded = LiveEvent<Unit>()
    val extensionSelected = LiveEvent<PbxExtension>()
}
