/*
 * Observable state of the add or edit extension screen, which the presenter fills and the view
 * observes; dismissEvent fires once to close the screen.
 */
package com.soltavia.csg4.modules.pbx.extensions

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

class PbxAddExtensionParameters : CsgParameters<PbxAddExtensionParameters>() {

    val dismissEvent = LiveEvent<Unit>()
    val screenTitle = MutableLiveData<String>()
    val saveText = MutableLiveData<String>()
    val name = MutableLiveData<String>()
    val extensionNumber = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    val saveEnabled = MutableLiveData<Boolean>()
}
