/*
 * Drives scroll state for one conversation screen. onScrollChanged asks for older messages through
 * fetchMoreRequestListener and tracks a scrolled-away flag. That flag, together with the unread
 * count refreshed by CONV_UPDATED events, sets hasNewMessages. All output goes through
 * scrollParameters' LiveData fields, which also carry emitScrollRequest's commands.
 */
package com.soltavia.csg4.modules.messaging.presenters

import com.soltavia.csg4.modules.messaging.MessagingScrollPositionPersistence
import com.soltavia.csg4.modules.messaging.parameters.CsgMessagingScrollParameters
import com.soltavia.csg4.services.conversation.ConversationService
import com.soltavia.csg4.services.conversation.CsgConversation
import com.soltavia.csg4.services.conversation.CsgConversationEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import org.koin.core.KoinComponent
import org.koin.core.inject

class MessagingScrollPresenter(
    csgConversation: CsgConversation,
    coroutineContext: CoroutineContext
) : KoinComponent, CoroutineScope {

    private val scope = CoroutineScope(coroutineContext)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    val scrollParameters: CsgMessagingScrollParameters = CsgMessagingScrollParameters()

    private val scrollPersistence: Lazy<MessagingScrollPositionPersistence> = inject()
    private val conversationService by inject<ConversationService>()
    private val updaterFactory = inject<MessageReadStateUpdaterFactory>()

    /**
     * Built eagerly from the constructor's conversation id and coroutine context.
     */
    val readStateUpdater = updaterFactory.value.build(csgConversation.id, coroutineContext)

    internal val conversationUpdatedListener = ::onConversationUpdated

    private val pageSize: Int = 3
    private val prefetchDistance: Int = 3
    /**
     * The default throws, so this must be assigned before any scroll reaches the prefetch zone.
     */
    var fetchMoreRequestListener: () -> Unit = {
        throw IllegalStateException("fetchMoreRequestListener must be set")
    }

    fun getScrollPositionPersistence(): MessagingScrollPositionPersistence {
        return scrollPersistence.value
    }

    /**
     * Item count at the last fetch request; null until the first request.
     */
    var lastPosition: Int? = null
    var isScrolledAway = false
    var lastScrollOffset = 0

    /**
     * With 20 items, lastVisible 17 (20 - 3) or higher fetches once and stores 20. The next fetch
     * comes only after the count changes, for example to 30, which then fires at 27.
     */
    fun onScrollChanged(lastVisible: Int, totalItemCount: Int) {
        // Older messages are requested once per list size when the oldest rows come into view
        if (totalItemCount > 0 && lastVisible >= totalItemCount - prefetchDistance && lastPosition != totalItemCount) {
            lastPosition = totalItemCount
            fetchMoreRequestListener()
        }
        // Scrolled away once the last visible index passes 2 on a non-empty list; only a change
        // updates LiveData.
        val isScrolledAway: Boolean = lastVisible > 2 && totalItemCount > 0
        if (isScrolledAway != this.isScrolledAway) {
            this.isScrolledAway = isScrolledAway
            // Uses setValue, so this must run on the main thread.
            scrollParameters.scrolledAway.value = isScrolledAway
            updateScrollToBottomState()
        }
    }

    private var scrollToBottomVisible = false

    private fun updateScrollToBottomState() {
        // Only changes are posted, so repeated updates with the same result emit nothing.
        val shouldBeVisible = isScrolledAway && conversation.unreadMsg > 0
        if (shouldBeVisible != scrollToBottomVisible) {
            scrollToBottomVisible = shouldBeVisible
            // Posted: a conversation update arrives on the thread that stored the item, not the main one.
            scrollParameters.hasNewMessages.postValue(scrollToBottomVisible)
        }
    }

    var conversation: CsgConversation = csgConversation

    /**
     * Runs after conversation and the listener property are set, because Kotlin initializes in
     * declaration order.
     */
    init {
        // One stored reference, so the messaging presenter can remove it when the screen is cleared.
        conversationService.addListener(CsgConversationEvent.CONV_UPDATED, conversationUpdatedListener)
    }

    private fun onConversationUpdated(updatedConversation: CsgConversation) {
        if (conversation.id == updatedConversation.id) {
            conversation = updatedConversation
            updateScrollToBottomState()
        }
    }

    fun emitScrollRequest(
        position: Int,
        type: MessagingScrollRequestType,
        offset: Int = 0,
    ) {
        // Uses setValue, so callers must be on the main thread.
        scrollParameters.scrollRequest.value = MessagingScrollRequest(position, type, offset)
    }
}
