/*
 * Holds one conversation's messages in memory, filled page by page from the messaging service, and
 * passes the list to onMessagesChanged after each change. loadInitialMessages loads the first
 * block. fetchOlderMessages then appends the next page, starting at an offset equal to the list
 * size. Create, update and delete events for this conversation relaunch a full reload from offset
 * zero. All list work runs on one dedicated single-thread dispatcher.
 */
package com.soltavia.csg4.modules.messaging

import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.services.message.CsgMessageItemEvent
import com.soltavia.csg4.services.messaging.MessagingService
import com.soltavia.csg4.services.messaging.CsgMessagingEventDTO
import com.soltavia.csg4.services.messaging.dto.CsgMessage
import com.soltavia.csg4.services.messaging.loader.CsgMessageMinimalInfoLoader

import org.koin.core.KoinComponent
import org.koin.core.inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MessagingListDataSource(private val conversationId: Long) : CoroutineScope, KoinComponent {
    private val dispatchers : CsgDispatchers by inject()

    /**
     * The single thread serialises every read and write of messages, and the Job is the parent of
     * coroutines started by launch.
     */
    override val coroutineContext = dispatchers.newSingleThreadDispatcher("CsgMessagingListDataSource") + Job()
    private val scrollPositionPersistence: MessagingScrollPositionPersistence by inject()
    internal val messagingService: MessagingService by inject()
    /**
     * The function references are kept in fields, so each registration uses one stable listener
     * object.
     */
    internal val onMessageCreatedEventListener = ::onMessageCreatedEvent
    internal val onMessageEventListener = ::onMessageEvent

    private val pageSize = 30

    private val messages = ArrayList<CsgMessage>()

    var onMessagesChanged: ((List<CsgMessage>) -> Unit)? = null

    init {
        messagingService.eventDispatcher.addListener(CsgMessageItemEvent.MESSAGE_ITEM_CREATED, onMessageCreatedEventListener)
        messagingService.eventDispatcher.addListener(CsgMessageItemEvent.MESSAGE_ITEM_UPDATED, onMessageEventListener)
        messagingService.eventDispatcher.addListener(CsgMessageItemEvent.MESSAGE_ITEM_DELETED, onMessageEventListener)
    }

    /**
     * Empty pages cause no notification. The callback receives the live list, not a copy.
     */
    private fun appendMessages(messages: List<CsgMessage>) {
        if (messages.isNotEmpty()) {
            this.messages.addAll(messages)
            onMessagesChanged?.invoke(this.messages)
        }
    }

    suspend fun fetchOlderMessages() {
        withContext(coroutineContext) {
            // The current count is the offset, so with 30 loaded the next request starts at 30.
            val offset = messages.size
            //keep these older messages
            val olderMessages = messagingService.loadMessages(conversationId, offset, pageSize)
            appendMessages(olderMessages)
        }

    }

    suspend fun loadInitialMessages() {
        withContext(coroutineContext) {
            val storedPosition = scrollPositionPersistence.getPosition(conversationId)
            val firstVisibleItem = storedPosition?.firstVisiblePosition ?: 0
            val loader = CsgMessageMinimalInfoLoader(DBManager.daoSession!!.database, conversationId)
            // the last message that is not yet read must be loaded as well
            val firstUnreadInstance = loader.queryAll().indexOfLast { !it.read }
            // indexOfLast gives -1 when everything is read, which is treated as index 0.
            val firstUnreadIndex = if (firstUnreadInstance == -1) 0 else firstUnreadInstance

            // The limit is the largest of the page size, the visible position plus one and the
            // unread index plus one. For example, visible 45 and unread 10 give 46.
            val limit = pageSize.coerceAtLeast(firstVisibleItem + 1)
                .coerceAtLeast(firstUnreadIndex + 1)
            val loadedMessages = messagingService.loadMessages(conversationId, 0, limit)
            appendMessages(loadedMessages)
        }

    }

    /**
     * reload current data plus extraCapacity
     */
    fun reloadCurrentData(extraCapacity: Int) = launch {
        val currentAmmount = this@MessagingListDataSource.messages.size

        // The reload starts from zero, so with 40 loaded and extraCapacity 1 it asks for 41 and
        // replaces the whole list.
        val messages = messagingService.loadMessages(conversationId, 0, currentAmmount + extraCapacity)
        this@MessagingListDataSource.messages.clear()
        this@MessagingListDataSource.messages.addAll(messages)
        onMessagesChanged?.invoke(this@MessagingListDataSource.messages)

    }

    private fun onMessageCreatedEvent(event: CsgMessagingEventDTO) {
        if (event.conversationId == conversationId) {
            // A created message adds one entry, so one extra slot keeps the count already shown.
            reloadCurrentData(1)
        }
    }

    private fun onMessageEvent(event: CsgMessagingEventDTO) {
        if (event.conversationId == conversationId) {
            // Updates and deletes reload the same count.
            reloadCurrentData(0)
        }
    }

}
