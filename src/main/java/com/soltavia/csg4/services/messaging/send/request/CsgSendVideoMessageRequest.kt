/*
 * Prepares a video attachment for sending. It tries to transcode the video, keeps whichever file
 * is smaller and stores a thumbnail, then encrypts and stores the file and applies the result to
 * the attachment persistence. Key material on the persistence marks the work as done, so a
 * repeated send returns at once. It reports PARALLEL, as it shares no resource with other sends.
 */
package com.soltavia.csg4.services.messaging.send.request

import android.media.ThumbnailUtils
import android.provider.MediaStore

import com.soltavia.csg4.services.attachment.AttachmentService
import com.soltavia.csg4.services.attachment.ImageOperations
import com.soltavia.csg4.services.messaging.send.persistence.CsgSendAttachmentPersistence
import com.soltavia.csg4.services.messaging.send.persistence.CsgSendMessagePersistence
import com.soltavia.csg4.services.video_transcoding.VideoTranscoder

import java.io.File

import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgSendVideoMessageRequest(
    private val attachmentPersistence: CsgSendAttachmentPersistence
) : KoinComponent, CsgSendMessageRequest {

    override fun getParallelizationType(): CsgSendMessageParallelizationType =
        CsgSendMessageParallelizationType.PARALLEL

    private val attachmentService: AttachmentService by inject()
    private val videoTranscoder: VideoTranscoder by inject()
    private val imageOperations: ImageOperations by inject()

    override suspend fun send() {

        // Key material is applied only after encryption, so its presence means an earlier send got
        // that far.
        if (attachmentPersistence.hasKeyMaterial()) {
            // Already processed
            return
        }

        val file: File = attachmentPersistence.getOrCreateFile()
        // Null when transcoding failed; then the original is used, and likewise when the
        // transcoded file is not smaller, e.g. 10 MB original vs 12 MB transcoded keeps the
        // original.
        val transcodedFile = transcode(file)

        // Use the transcoded file only if it is smaller than the original
        val smallerFile = if (transcodedFile != null && file.length() > transcodedFile.length()) {
            transcodedFile
        } else {
            file
        }

        // Create the thumbnail
        val thumbnail = ThumbnailUtils.createVideoThumbnail(
            smallerFile.path,
            MediaStore.Images.Thumbnails.MINI_KIND
        )

        attachmentPersistence.attachment.apply {
            // The thumbnail is saved before encryption starts, so it stays stored even if
            // encryption then fails.
            this.thumbnail = imageOperations.createThumbnailBytes(thumbnail, false)
        }
        attachmentPersistence.saveAttachment()
        // The bitmap is recycled only after its bytes were taken; createVideoThumbnail may return
        // null, hence the safe call.
        thumbnail?.recycle()

        val result = attachmentService.encryptAndStore(smallerFile.path)
        attachmentPersistence.applyResult(result)
        attachmentPersistence.saveAttachment()
        attachmentPersistence.deleteSourceFile()
        transcodedFile?.delete()

        // This runs after cleanup, so the temporary files are already deleted when this throws.
        if (!attachmentPersistence.hasKeyMaterial()) {
            throw Exception("Could not encrypt")
        }

        // Original still exists, delete it as the file has now been processed.
        file.delete()

    }

    override fun getPersistence(): CsgSendMessagePersistence {
        return attachmentPersistence
    }

    /**
     * A RuntimeException from the transcoder yields null instead of failing the send; other
     * exceptions still propagate.
     */
    suspend fun transcode(internalFile: File) : File? {
        return try {
            videoTranscoder.transcode(internalFile.path)
        } catch (e: RuntimeException) {
            return null
        }
    }

}
