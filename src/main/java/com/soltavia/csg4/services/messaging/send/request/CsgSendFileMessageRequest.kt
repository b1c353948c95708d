/*
 * Encrypts a generic file attachment and records the outcome on the persistence. It follows the
 * same steps as the audio request but reads no duration: save, delete the source, encrypt, apply
 * the result, save again, then throw or remove the local copy.
 */
package com.soltavia.csg4.services.messaging.send.request

import com.soltavia.csg4.services.attachment.AttachmentService
import com.soltavia.csg4.services.attachment.CsgAttachmentDataResult
import com.soltavia.csg4.services.messaging.send.persistence.CsgSendAttachmentPersistence
import com.soltavia.csg4.services.messaging.send.persistence.CsgSendMessagePersistence
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.File

class CsgSendFileMessageRequest(private val persistence: CsgSendAttachmentPersistence): KoinComponent, CsgSendMessageRequest {

    private val parallelizationType: CsgSendMessageParallelizationType = CsgSendMessageParallelizationType.PARALLEL
    private val attachmentServiceLazy: Lazy<AttachmentService> = inject()

    override fun getParallelizationType(): CsgSendMessageParallelizationType {
        return parallelizationType
    }

    override fun getPersistence(): CsgSendMessagePersistence {
        return persistence
    }

    override suspend fun send() {
        // Existing key material makes send return at once, so a repeated call does no work.
        if (persistence.hasKeyMaterial()) {
            return
        }

        val internalFile: File = persistence.getOrCreateFile()
        // This first save stores the attachment state before encryption starts.
        persistence.saveAttachment()

        persistence.deleteSourceFile()
        val result: CsgAttachmentDataResult? = attachmentServiceLazy.value.encryptAndStore(internalFile.path)
        persistence.applyResult(result)
        persistence.saveAttachment()
        // The null result is already applied and saved when this exception is thrown, and
        // internalFile is deleted only on success.
        if (result == null) {
            throw Exception("Could not encrypt")
        }
        internalFile.delete()
    }
}
