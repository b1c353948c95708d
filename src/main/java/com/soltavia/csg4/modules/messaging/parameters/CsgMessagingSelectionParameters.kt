/*
 * Holds selection state: four enablement flags as LiveData that keep their values, and one-shot
 * events for a picker intent, menuResId and titleResId values, and the selected items.
 */
package com.soltavia.csg4.modules.messaging.parameters

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.services.messaging.dto.CsgConversationItem
import com.hadilq.liveevent.LiveEvent

class CsgMessagingSelectionParameters {
    val pickerIntent = LiveEvent<Intent?>()
    val selectionEnabled = MutableLiveData<Boolean>()
    val forwardEnabled = MutableLiveData<Boolean>()
    val deleteEnabled = MutableLiveData<Boolean>()
    val copyEnabled = MutableLiveData<Boolean>()
    val menuResId = LiveEvent<Int>()
    val titleResId = LiveEvent<Int>()
    val selectedItems = LiveEvent<List<CsgConversationItem>?>()
}
