/*
 * Archives an attachment: send only saves persistence.archivedAttachment through the persistence's
 * conversation item repository and makes no other call. The request reports PARALLEL as its
 * parallelization type and returns the persistence it was built with.
 */
package com.soltavia.csg4.services.messaging.send.request

import com.soltavia.csg4.services.messaging.send.persistence.CsgArchiveAttachmentMessagePersistence
import com.soltavia.csg4.services.messaging.send.persistence.CsgSendMessagePersistence
import org.koin.core.KoinComponent

class CsgArchiveAttachmentMessageRequest(private val persistence: CsgArchiveAttachmentMessagePersistence): KoinComponent, CsgSendMessageRequest {

    private val parallelizationType: CsgSendMessageParallelizationType = CsgSendMessageParallelizationType.PARALLEL

    override fun getParallelizationType(): CsgSendMessageParallelizationType {
        return parallelizationType
    }

    override fun getPersistence(): CsgSendMessagePersistence {
        return persistence
    }

    override suspend fun send() {
        persistence.conversationItemRepository.save(persistence.archivedAttachment)
    }
}
