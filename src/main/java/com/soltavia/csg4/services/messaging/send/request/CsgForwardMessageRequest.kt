/*
 * Forwards a message by saving persistence.item through the conversation item repository reached
 * via persistence.storageAgent. It reports NO_PARALLELIZATION and returns the persistence it was
 * built with from getPersistence.
 */
package com.soltavia.csg4.services.messaging.send.request

import com.soltavia.csg4.services.messaging.send.persistence.CsgForwardMessagePersistence
import com.soltavia.csg4.services.messaging.send.persistence.CsgSendMessagePersistence
import org.koin.core.KoinComponent

class CsgForwardMessageRequest(private val persistence: CsgForwardMessagePersistence): KoinComponent, CsgSendMessageRequest {

    private val parallelizationType: CsgSendMessageParallelizationType = CsgSendMessageParallelizationType.NO_PARALLELIZATION

    override fun getParallelizationType(): CsgSendMessageParallelizationType {
        return parallelizationType
    }

    override fun getPersistence(): CsgSendMessagePersistence {
        return persistence
    }

    override suspend fun send() {
        persistence.storageAgent.conversationItemRepository.save(persistence.item)
    }
}
