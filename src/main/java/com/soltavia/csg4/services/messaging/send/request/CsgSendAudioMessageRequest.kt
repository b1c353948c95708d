/*
 * Prepares a voice note attachment. It reads the duration of the local file, stores it on the
 * attachment, then encrypts the file and records the result on the persistence. The attachment is
 * saved before encryption and again after applyResult, so the duration and the outcome are stored
 * even when encryption fails.
 */
package com.soltavia.csg4.services.messaging.send.request

import android.net.Uri
import com.soltavia.csg4.services.attachment.AttachmentService
import com.soltavia.csg4.services.attachment.AudioOperations
import com.soltavia.csg4.services.attachment.CsgAttachmentDataResult
import com.soltavia.csg4.services.messaging.send.persistence.CsgSendAttachmentPersistence
import com.soltavia.csg4.services.messaging.send.persistence.CsgSendMessagePersistence
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.File

class CsgSendAudioMessageRequest(private val persistence: CsgSendAttachmentPersistence): KoinComponent, CsgSendMessageRequest {

    private val parallelizationType: CsgSendMessageParallelizationType = CsgSendMessageParallelizationType.PARALLEL
    private val attachmentServiceLazy: Lazy<AttachmentService> = inject()

    private val audioOperationsLazy: Lazy<AudioOperations> = inject()

    override fun getParallelizationType(): CsgSendMessageParallelizationType {
        return parallelizationType
    }

    override fun getPersistence(): CsgSendMessagePersistence {
        return persistence
    }

    override suspend fun send() {
        // An attachment that already has key material is left unchanged, so calling send again
        // does nothing.
        if (persistence.hasKeyMaterial()) {
            return
        }

        val internalFile: File = persistence.getOrCreateFile()

        val audioOperations: AudioOperations = audioOperationsLazy.value
        val uri: Uri = Uri.fromFile(internalFile)
        val duration: Int = audioOperations.getAudioDuration(uri)

        persistence.attachment.voiceNoteDuration = duration
        persistence.saveAttachment()

        persistence.deleteSourceFile()
        // Encryption reads internalFile.path, which deleteSourceFile on the line above leaves in
        // place.
        val result: CsgAttachmentDataResult? = attachmentServiceLazy.value.encryptAndStore(internalFile.path)
        // The result is applied and saved even when it is null, so the stored attachment reflects
        // the failed attempt before the exception below.
        persistence.applyResult(result)
        persistence.saveAttachment()
        if (result == null) {
            throw Exception("Could not encrypt")
        }
        // Reached only when encryption returned a result, so a failed attempt keeps the local
        // file.
        internalFile.delete()
    }
}
