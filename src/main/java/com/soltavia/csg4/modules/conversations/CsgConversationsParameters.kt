/*
 * Carries what the conversations fragment binds to: the paged conversation list, click handlers
 * taking a Long, and one-shot LiveEvent signals. The lateinit members must be set before
 * configureViews reads them.
 */
package com.soltavia.csg4.modules.conversations

import com.soltavia.csg4.CsgPagedListMediatorLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.services.conversation.CsgConversation
import com.hadilq.liveevent.LiveEvent

class CsgConversationsParameters : CsgParameters<CsgConversationsParameters>() {

    lateinit var conversationData: CsgPagedListMediatorLiveData<CsgConversation>

    lateinit var profileClickListener: (Long) -> Unit
    lateinit var conversationClickListener: (Long) -> Unit
    lateinit var itemLongClickListener: (Long) -> Unit

    var enabled: Boolean = false
    val clearSearchEvent = LiveEvent<Unit>()
    /**
     * Because this is a var, replacing it after binding leaves the fragment observing the old
     * event.
     */
    var scrollToTopEvent = LiveEvent<Unit>()
    val startDestinationEvent = LiveEvent<Unit>()

    var onPageLoaded: ((Int, Int, Int) -> Unit)? = null

    var onScrollChanged: ((Int, Int) -> Unit)? = null

}
