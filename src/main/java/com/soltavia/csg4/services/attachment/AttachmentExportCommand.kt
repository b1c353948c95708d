/*
 * Writes a decrypted copy of an encrypted attachment to public storage and returns the outcome as
 * a result object instead of throwing. The message type picks the target directory and a unique
 * name is generated. The public file is created first, and its output stream then receives the
 * decrypted bytes.
 */
package com.soltavia.csg4.services.attachment

import android.net.Uri
import com.soltavia.csg4.utils.public_file.CsgPublicFileCreatorFactory
import com.soltavia.csg4.utils.public_file.CsgPublicFileStrategy
import com.prireto.sc3.modules.messaging.MessageType
import com.prireto.sc3.utils.Utils
import java.io.File
import java.io.OutputStream
import kotlin.io.use
import org.koin.core.KoinComponent
import org.koin.core.inject

class AttachmentExportCommand : KoinComponent {
    private val fileOperations: Lazy<FileOperations> = inject()
    private val attachmentService: Lazy<AttachmentService> = inject()

    private val publicFileCreatorFactory = CsgPublicFileCreatorFactory()

    fun exportAttachment(attachment: CsgAttachment): CsgExportAttachmentResult {
        return try {
            // Any type other than image or video goes to downloads.
            val publicDirectory = when (attachment.attachmentType) {
                MessageType.IMAGE -> CsgPublicFileStrategy.PublicDirectory.IMAGES
                MessageType.VIDEO -> CsgPublicFileStrategy.PublicDirectory.VIDEOS
                else -> CsgPublicFileStrategy.PublicDirectory.DOWNLOADS
            }

            val publicFile = publicFileCreatorFactory.create(
                directory = publicDirectory,
                fileName = fileOperations.value.generateUniqueName(attachment.filename),
                mimeType = attachment.mimeType
            )

            val uri = publicFile.createFile()
            // A null path throws here and comes back as Failure, after the public file has already
            // been created.
            val inputFile = File(attachment.path!!)

            // use closes the stream even when decryption throws. The stored key material is base64
            // and is decoded before the call.
            publicFile.openOutputStream().use { stream: OutputStream ->
                attachmentService.value.decryptFile(
                    file = inputFile,
                    keyMaterial = Utils.base64Decode(attachment.keyMaterial),
                    outputStream = stream,
                )
            }

            CsgExportAttachmentResult.Success(uri)
        } catch (e: Exception) {
            CsgExportAttachmentResult.Failure(e)
        }
    }
}
