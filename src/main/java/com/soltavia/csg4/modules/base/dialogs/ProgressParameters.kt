/*
 * Holds the observable state a progress dialog renders: texts and bar values as LiveData that keep
 * their latest value, and a one-shot cancel event.
 */
package com.soltavia.csg4.modules.base.dialogs

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

class ProgressParameters: CsgParameters<ProgressParameters>() {
    val progressTitle = MutableLiveData<String>()
    val description = MutableLiveData<String>()
    val progress = MutableLiveData<Int>()
    val max = MutableLiveData<Int>()
    val progressDescription = MutableLiveData<String>()
    val cancelEvent = LiveEvent<Unit>()
}
