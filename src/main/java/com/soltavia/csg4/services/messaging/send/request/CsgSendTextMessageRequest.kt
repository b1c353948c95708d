package com.soltavia.csg4.services.messaging.send.request

import com.soltavia.csg4.services.messaging.send.persistence.CsgSendMessagePersistence
import com.soltavia.csg4.services.messaging.send.persistence.CsgSendTextMessagePersistence

import org.koin.core.KoinComponent

/**
 * Sending a text only stores the message row; nothing else is done here.
 */
class CsgSendTextMessageRequest(
    private val persistence: CsgSendTextMessagePersistence
) : KoinComponent, CsgSendMessageRequest {

    override fun getParallelizationType(): CsgSendMessageParallelizationType = CsgSendMessageParallelizationType.NO_PARALLELIZATION

    override suspend fun send() {

        // Inserts only once, so calling send again after a failure never stores the message twice.
        // Saved through the repository, as the other sends are, so an open chat is told of the new item.
        if (persistence.dbMessage.id == null) {
            persistence.getStorageAgent().conversationItemRepository.save(persistence.dbMessage)
        }

    }

    override fun getPersistence(): CsgSendMessagePersistence {
        return persistence
    }

}
