/*
 * Carries create-group state from presenter to activity: the current member list, and a one-shot
 * finishEvent that closes the screen.
 */
package com.soltavia.csg4.modules.create_group

import androidx.lifecycle.MutableLiveData

import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.contacts.CsgContactItem
import com.hadilq.liveevent.LiveEvent

internal class CsgCreateGroupParameters : CsgParameters<CsgCreateGroupParameters>() {
    val selectedContacts = MutableLiveData<List<CsgContactItem>>()
    val finishEvent = LiveEvent<Unit>()
}
