/*
 * Holds the contacts screen's state shared by the presenter and the fragment: the filter type, the
 * paged contact data, view visibility flags, click callbacks and one-off events. The lateinit
 * members have no default and must be assigned before the fragment binds to them.
 */
package com.soltavia.csg4.modules.contacts

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.CsgPagedListMediatorLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.services.contact.CsgContactsFilterType
import com.hadilq.liveevent.LiveEvent

class CsgContactsParameters : CsgParameters<CsgContactsParameters>() {

    /**
     * Type chosen in the selector. A search overrides it only in the presenter, so this field
     * keeps the selection to return to.
     */
    var filterType: CsgContactsFilterType = CsgContactsFilterType.CONTACTS
    lateinit var contactData : CsgPagedListMediatorLiveData<CsgContactItem>
    lateinit var profileClickListener : (contactId : Long) -> Unit
    lateinit var itemClickListener : (item : CsgContactItem) -> Unit
    lateinit var itemLongClickListener : (item : CsgContactItem) -> Unit
    lateinit var addMenuListener : (expanded : Boolean) -> Unit
    var onCreateGroup: (() -> Unit)? = null
    val clearSearchEvent = LiveEvent<Unit>()
    /**
     * Starts true because the search box starts empty.
     */
    val searchEmptyState = MutableLiveData(true)
    var onAddContact: (() -> Unit)? = null
    var onItemRangeChanged: ((positionStart : Int, itemCount : Int, extra : Int) -> Unit)? = null
    var onVisibleRangeChanged: ((firstVisibleItem : Int, visibleItemCount : Int) -> Unit)? = null
    var showEmptyLayout: Boolean = true
    var showContactsList: Boolean = false
    var showDarkLayout: Boolean = false
    var showAddMenu: Boolean = true
    var scrollToTopEvent = LiveEvent<Unit>()


}
