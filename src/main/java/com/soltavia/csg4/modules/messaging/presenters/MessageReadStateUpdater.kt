/*
 * Batches one conversation's messages to be marked read. enqueueMessages stores them and triggers
 * the debouncer, whose block sends every pending message in one setMessagesRead call and then
 * empties the batch.
 */
package com.soltavia.csg4.modules.messaging.presenters

import com.soltavia.csg4.CsgDebouncer
import com.soltavia.csg4.services.messaging.MessagingService
import com.soltavia.csg4.services.messaging.dto.CsgMessage
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import org.koin.core.KoinComponent
import org.koin.core.inject

class MessageReadStateUpdater(private val conversationId: Long, context: CoroutineContext) :
    CoroutineScope, KoinComponent {

    private val scope = CoroutineScope(context)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val messagingService by inject<MessagingService>()

    /**
     * The block reads pendingMessages, declared below, so it must not run during construction.
     */
    private val debouncer = CsgDebouncer(this) {
        messagingService.setMessagesRead(conversationId, pendingMessages.values.toList())
        pendingMessages.clear()
    }

    /**
     * Keyed by id: re-enqueuing id 5 replaces its entry but keeps its first position in the batch.
     */
    private val pendingMessages = LinkedHashMap<Long, CsgMessage>()

    fun enqueueMessages(messages: List<CsgMessage>) {
        messages.forEach { pendingMessages[it.id] = it }
        debouncer.debounce()
    }

}
