/*
 * Archives a text message: send saves persistence.archivedMessage through the persistence's
 * conversation item repository and does nothing else. It reports NO_PARALLELIZATION as its
 * parallelization type and returns the persistence it was constructed with.
 */
package com.soltavia.csg4.services.messaging.send.request

import com.soltavia.csg4.services.messaging.send.persistence.CsgArchiveTextMessagePersistence
import com.soltavia.csg4.services.messaging.send.persistence.CsgSendMessagePersistence
import org.koin.core.KoinComponent

class CsgArchiveTextMessageRequest(private val persistence: CsgArchiveTextMessagePersistence): KoinComponent, CsgSendMessageRequest {

    private val parallelizationType: CsgSendMessageParallelizationType = CsgSendMessageParallelizationType.NO_PARALLELIZATION

    override fun getParallelizationType(): CsgSendMessageParallelizationType {
        return parallelizationType
    }

    override fun getPersistence(): CsgSendMessagePersistence {
        return persistence
    }

    override suspend fun send() {
        persistence.conversationItemRepository.save(persistence.archivedMessage)
    }
}
