/*
 * Holds the contact-select screen's state, which the presenter and activity share. It has plain
 * flags and the contact list, LiveData for whether the filter is enabled, and a one-shot event for
 * clearing the search. notifyContactChanged reaches the list's adapter through the observer, and
 * only when that observer is a CsgContactSelectActivity.
 */
package com.soltavia.csg4.modules.contact_select

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.contacts.CsgContactItem
import com.soltavia.csg4.services.contact.CsgContactsFilterType
import com.hadilq.liveevent.LiveEvent

class CsgContactSelectParameters : CsgParameters<CsgContactSelectParameters>() {
    var emptyHidden: Boolean = false
    /**
     * Once this is non-null, onParametersChanged returns it as the activity result and finishes.
     */
    var resultIntent: Intent? = null
    /**
     * This must be assigned before the activity's bindParameters builds the adapter from it.
     */
    lateinit var contactList: MutableList<CsgContactItem>
    /**
     * It starts as true, which matches the search query being empty at first.
     */
    val filtersEnabled = MutableLiveData(true)
    var filterType: CsgContactsFilterType = CsgContactsFilterType.CONTACTS
    val clearSearchEvent = LiveEvent<Unit>()
    /**
     * The order of this list maps segment positions to filter types and sets the initial selected
     * index.
     */
    val filterTypes: MutableList<CsgContactsFilterType> = mutableListOf()

    fun notifyContactChanged(contactItem: CsgContactItem) {
        (observer as? CsgContactSelectActivity)?.apply {
            val adapter = findViewById<RecyclerView>(R.id.csg_contacts_list).adapter as CsgBasicContactsAdapter
            // The row is found with indexOf, which uses equals on CsgContactItem.
            adapter.notifyItemChanged(adapter.contacts.indexOf(contactItem))
        }
    }
}
