/*
 * Prepares an image attachment for sending. It decodes the local file, fixes its orientation,
 * builds a thumbnail, and encrypts either the untouched file or a recompressed copy. It picks the
 * first path only for Original quality with no rotation. Both paths end by applying and saving the
 * result on the persistence. Success is then judged by the persistence's key material, and the
 * local file is deleted only after that check passes.
 */
package com.soltavia.csg4.services.messaging.send.request

import android.graphics.Bitmap
import android.net.Uri
import com.soltavia.csg4.CsgPaths
import com.soltavia.csg4.modules.settings.preferences.media_quality.MediaQuality
import com.soltavia.csg4.services.attachment.AttachmentService
import com.soltavia.csg4.services.attachment.CsgAttachmentDataResult
import com.soltavia.csg4.services.attachment.ImageOperations
import com.soltavia.csg4.services.messaging.send.persistence.CsgSendAttachmentPersistence
import com.soltavia.csg4.services.messaging.send.persistence.CsgSendMessagePersistence
import com.prireto.sc3.logging.Logger
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

class CsgSendImageMessageRequest(private val quality: MediaQuality, private val persistence: CsgSendAttachmentPersistence): KoinComponent, CsgSendMessageRequest {

    private val parallelizationType: CsgSendMessageParallelizationType = CsgSendMessageParallelizationType.PARALLEL
    private val attachmentServiceLazy: Lazy<AttachmentService> = inject()
    private val imageOperationsLazy: Lazy<ImageOperations> = inject()

    override fun getParallelizationType(): CsgSendMessageParallelizationType {
        return parallelizationType
    }

    override fun getPersistence(): CsgSendMessagePersistence {
        return persistence
    }

    override suspend fun send() {
        // An attachment that already has key material is skipped, so repeated sends do no work.
        if (persistence.hasKeyMaterial()) {
            return
        }
        val internalFile: File = persistence.getOrCreateFile()
        val uri: Uri = Uri.fromFile(internalFile)

        val originalBitmap = getImageOperations().decodeBitmapFromUri(uri)
        // The pair holds the bitmap to use and whether a rotation was applied; that flag decides
        // between the two branches below.
        val correctedBitmapResult = getImageOperations().correctOrientation(originalBitmap, uri)
        val bitmap = correctedBitmapResult.first
        val rotated = correctedBitmapResult.second

        var result: CsgAttachmentDataResult?
        // Original quality without rotation: the source file is encrypted unchanged
        if (quality == MediaQuality.Original && !rotated) {
            // The thumbnail comes from the decoded original, since the file itself is what gets
            // encrypted.
            val thumbnail: ByteArray? = getImageOperations().createThumbnailBytes(originalBitmap, false)
            persistence.attachment.thumbnail = thumbnail
            persistence.saveAttachment()
            result = attachmentServiceLazy.value.encryptAndStore(internalFile.path)

        } else {

            // For example, Original quality with a photo that needed rotation lands here, so the
            // rotated bitmap is re-encoded rather than the file being sent as is.
            val compressedBytes: ByteArray = getImageOperations().compressBitmap(bitmap, quality)
            // The thumbnail is built from the compressed bytes decoded again, so it matches the
            // image that is encrypted.
            val decodedBitmap: Bitmap? = getImageOperations().decodeBitmap(compressedBytes)
            val compressedStream = ByteArrayInputStream(compressedBytes)
            val thumbnail: ByteArray? = getImageOperations().createThumbnailBytes(decodedBitmap, false)

            persistence.attachment.thumbnail = thumbnail
            persistence.saveAttachment()

            val attachmentService: AttachmentService = attachmentServiceLazy.value
            // A random UUID name gives each encrypted copy its own file in the attachments
            // directory.
            val encryptedFileName = UUID.randomUUID().toString() + ".enc"
            val newFile = File(CsgPaths.attachmentsDir, encryptedFileName)
            newFile.createNewFile()

            // A null key from encrypt and any thrown exception both yield a null result; the
            // exception is logged under the AttachmentService class.
            result = try {
                val keyMaterial = attachmentService.cryptoService.encrypt(compressedStream, FileOutputStream(newFile))
                if (keyMaterial != null) {
                    CsgAttachmentDataResult(newFile.absolutePath, keyMaterial)
                } else {
                    null
                }
            } catch (e: Exception) {
                Logger.logError(AttachmentService::class.java, "Cannot encrypt", e)
                null
            }
        }


        // Applied and saved even when the result is null. Failure is detected afterwards through
        // hasKeyMaterial instead of checking result directly.
        persistence.applyResult(result)
        persistence.saveAttachment()
        persistence.deleteSourceFile()
        // Only the first decoded bitmap is recycled here.
        originalBitmap?.recycle()

        if (!persistence.hasKeyMaterial()) {
            throw java.lang.Exception("Could not encrypt")
        }
        // Reached only when key material is present, so a failed encryption keeps the local file.
        internalFile.delete()
    }

    fun getImageOperations(): ImageOperations {
        return imageOperationsLazy.value
    }
}
