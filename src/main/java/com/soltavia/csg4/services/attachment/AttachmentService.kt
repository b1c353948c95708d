/*
 * Manages message attachments: fetching them from the vault into local encrypted files, encrypting
 * outgoing files, decrypting stored files for use, and cancelling or deleting transfers. Manual
 * and automatic downloads both pass an availability check, then launch startAttachmentDownload on
 * the service's own scope. That method persists DOWNLOADING, fetches the file, may build a
 * thumbnail, and writes the final status through the conversation item repository. Stored
 * encrypted files carry an ".enc" suffix, and decryptFile relies on that suffix to choose between
 * decrypting and copying.
 */
package com.soltavia.csg4.services.attachment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.provider.MediaStore

import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.CsgPaths
import com.soltavia.csg4.MediaOperations
import com.soltavia.csg4.copyStream
import com.soltavia.csg4.api.CsgJobAttemptController
import com.soltavia.csg4.api.SendController
import com.soltavia.csg4.api.vault.CsgVaultDownloadResult
import com.soltavia.csg4.api.vault.VaultClient
import com.soltavia.csg4.modules.settings.preferences.automatic_download.AutomaticDownloadOption
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.connection.NetworkService
import com.soltavia.csg4.services.crypto.CryptoService
import com.soltavia.csg4.services.network.CsgDownloadAvailabilityStatus
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.utils.CsgMediaUtils
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.modules.messaging.MessageType
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.storage.dao.DbMessageStatus
import com.prireto.sc3.storage.repository.ConversationItemRepository
import com.prireto.sc3.utils.Utils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Locale
import java.util.UUID

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

class AttachmentService : CoroutineScope, KoinComponent {

    private val dispatchers: CsgDispatchers by inject()
    /**
     * Every coroutine launched by this service runs on the injected IO dispatcher as a child of
     * this single Job.
     */
    override val coroutineContext: CoroutineContext = dispatchers.io + Job()

    private val storageAgent: StorageAgent by inject()
    /**
     * Assigned in init from storageAgent, so it always points at the agent's repository rather
     * than an injected instance.
     */
    val conversationItemRepository: ConversationItemRepository
    private val vaultClient: VaultClient by inject()
    private val mediaOperations: MediaOperations by inject()
    private val sendController: SendController by inject()
    private val fileOperations: FileOperations by inject()
    val cryptoService: CryptoService by inject()
    private val connectionService: ConnectionService by inject()
    private val networkService: NetworkService by inject()
    private val privateStorage: PrivateStorage by inject()
    /**
     * Maps each message type to the preference key holding its auto-download choice.
     * autoDownloadIfAllowed looks this up with !!, so the attachment's type must be one of these
     * five.
     */
    private val autoDownloadKeys = mapOf(
        MessageType.VOICE_NOTE to PrivateKey.AUTO_DOWNLOAD_VN,
        MessageType.IMAGE to PrivateKey.AUTO_DOWNLOAD_IMAGE,
        MessageType.VIDEO to PrivateKey.AUTO_DOWNLOAD_VIDEO,
        MessageType.AUDIO to PrivateKey.AUTO_DOWNLOAD_AUDIO,
        MessageType.GENERIC_FILE to PrivateKey.AUTO_DOWNLOAD_FILE
    )

    init {
        conversationItemRepository = storageAgent.conversationItemRepository
    }

    /**
     * The availability check and row load happen on the caller's thread, and only the download
     * itself is launched. The callback runs only after a successful download, on the IO
     * dispatcher. When the attachment is not available, the request is just logged and the
     * callback never runs.
     */
    fun downloadAttachment(attachment: CsgAttachment, callback: () -> Unit = {}) {
        if (mediaOperations.checkDownloadAvailability(attachment) == CsgDownloadAvailabilityStatus.AVAILABLE) {
            val dbAttachment = storageAgent.attachmentDao.load(attachment.id)
            launch {
                startAttachmentDownload(dbAttachment, callback)
            }
        } else {
            Logger.log(AttachmentService::class.java, "Cannot download")
        }
    }

    /**
     * Cancels the vault transfer for this id and marks the attachment SERVER, which lets
     * autoDownloadIfAllowed or a manual request start it again.
     */
    fun resetToServer(id: Long) {
        val dbAttachment = conversationItemRepository.getAttachmentForItem(id)
        vaultClient.cancel(id)
        dbAttachment.setAttachmentStatus(DbAttachmentStatus.SERVER)
        conversationItemRepository.updateItem(dbAttachment)
    }

    /**
     * Cancels any pending send job. The attachment status then becomes DOWNLOADED while the
     * message status becomes CANCELED, and both are saved in one update.
     */
    fun cancelDownload(id: Long) {
        val dbAttachment = conversationItemRepository.getAttachmentForItem(id)
        dbAttachment.requestId?.let { sendController.cancelJob(it) }
        dbAttachment.setAttachmentStatus(DbAttachmentStatus.DOWNLOADED)
        dbAttachment.status = DbMessageStatus.CANCELED
        conversationItemRepository.updateItem(dbAttachment)
    }

    /**
     * rowId must be set, or this throws. Missing mime type and file name become "", a missing size
     * becomes 0, and a missing image quality becomes 1f.
     */
    fun toCsgAttachment(attachment: DbAttachment): CsgAttachment {
        val csgAttachment = CsgAttachment()
        csgAttachment.id = attachment.rowId!!
        csgAttachment.guid = attachment.guid
        csgAttachment.incoming = attachment.isIncoming
        csgAttachment.path = attachment.path
        csgAttachment.mimeType = attachment.mimeType ?: ""
        csgAttachment.filename = attachment.fileName ?: ""
        csgAttachment.keyMaterial = attachment.b64Key
        csgAttachment.thumbnail = attachment.thumbnail
        csgAttachment.uri = attachment.uri
        csgAttachment.fileSize = attachment.fileSize ?: 0
        csgAttachment.authToken = attachment.authToken
        csgAttachment.imageQuality = attachment.imageQuality ?: 1f
        csgAttachment.voiceNoteDuration = attachment.voiceNoteDuration
        csgAttachment.status = attachment.attachmentStatus
        csgAttachment.legacyScore = attachment.legacyScore
        return csgAttachment
    }

    /**
     * The file on disk is removed only for incoming attachments or voice notes, so other outgoing
     * attachments keep their file. The row is loaded before deletion because its requestId and
     * status decide which cancellations are needed.
     */
    fun deleteAttachment(attachment: CsgAttachment) {
        if (attachment.incoming || isVoiceNoteFile(attachment.filename))
            fileOperations.deleteFile(attachment.path)
        val dbAttachment = storageAgent.attachmentDao.load(attachment.id)
        if (dbAttachment.requestId != null) {
            sendController.cancelJob(dbAttachment.requestId!!)
        }
        if (dbAttachment.getAttachmentStatusEnum() == DbAttachmentStatus.DOWNLOADING) {
            vaultClient.cancel(dbAttachment.rowId!!)
        }
        storageAgent.attachmentDao.deleteByKey(attachment.id)
    }

    fun loadCsgAttachment(id: Long): CsgAttachment {
        val dbAttachment: DbAttachment = conversationItemRepository.getAttachmentForItem(id)
        return toCsgAttachment(dbAttachment)
    }

    /**
     * Trims the name and lowercases it with Locale.US, so casing does not depend on the device
     * locale. For example " Rec_VN.M4A " gives true, and null gives false.
     */
    fun isVoiceNoteFile(fileName: String?): Boolean {
        fileName?.let {
            if ((it.trim().lowercase(Locale.US)).endsWith("_vn.m4a")) {
                return true
            }
        }
        return false
    }

    /**
     * Only paths ending in ".enc" are decrypted with the key. Any other file is copied to the
     * output byte for byte.
     */
    fun decryptFile(file: File, keyMaterial: ByteArray, outputStream: OutputStream) {
        if (file.path.endsWith(".enc")) {
            cryptoService.decrypt(FileInputStream(file), keyMaterial, outputStream)
        } else {
            copyStream(FileInputStream(file), outputStream)
        }
    }

    fun getDecryptedCacheFile(path: String, keyMaterial: ByteArray): File? {
        val source = File(path)
        // The cache name is the source name up to its first dot plus ".csgfile", so "abc.enc" maps
        // to "abc.csgfile".
        val cacheFile = File(
            CsgPaths.cacheAttachmentsDir,
            source.name.substringBefore(".") + ".csgfile"
        )
        // An existing cache file is returned as it is, with no decryption and no check against the
        // key.
        if (cacheFile.exists()) {
            return cacheFile
        }
        try {
            decryptFile(source, keyMaterial, FileOutputStream(cacheFile))
        } catch (e: Exception) {
            Logger.log(
                AttachmentService::class.java, "Unable to load file: unable to decrypt $path"
            )
            return null
        }
        // Only a freshly written cache file is registered for removal when the process exits.
        cacheFile.deleteOnExit()
        return cacheFile
    }

    @Throws(IOException::class)
    fun encryptAndStore(originalPath: String): CsgAttachmentDataResult? {
        val originalFile = File(originalPath)
        if (!originalFile.exists()) {
            Logger.log(
                AttachmentService::class.java, "Unable to save file: $originalPath does not exist"
            )
            return null
        }

        val newName: String = UUID.randomUUID().toString() + ".enc"
        val encryptedFile = File(CsgPaths.attachmentsDir, newName)
        // This call sits outside the try, so an IOException here reaches the caller, as the
        // @Throws declares. Failures inside the try are logged and give null instead.
        encryptedFile.createNewFile()

        try {
            val inputStream = FileInputStream(originalFile)
            val outputStream = FileOutputStream(encryptedFile)
            val keyMaterial = cryptoService.encrypt(inputStream, outputStream)
            // A null key from the crypto service means no usable result, so the caller gets null.
            if (keyMaterial == null) {
                return null
            }
            val path = encryptedFile.absolutePath

            return CsgAttachmentDataResult(path, keyMaterial)
        } catch (e: Exception) {
            Logger.logError(AttachmentService::class.java, "Cannot encrypt", e)
            return null
        }
    }

    fun autoDownloadIfAllowed(attachment: DbAttachment) {
        // Only attachments still in SERVER status are considered. Any other status never triggers
        // an automatic download.
        val shouldDownload = if (DbAttachmentStatus.SERVER == attachment.getAttachmentStatusEnum()) {
            // The stored option must exist, because of the !!. A value that matches no optionName
            // is treated like NEVER.
            val value = privateStorage.getString(autoDownloadKeys[attachment.messageType]!!)!!
            when (AutomaticDownloadOption.values().find { it.optionName == value }) {
                null, AutomaticDownloadOption.NEVER -> false
                AutomaticDownloadOption.ALWAYS -> connectionService.isAccountRegistered()
                // WIFI requires both a registered account and an active network with Wi-Fi
                // transport. ALWAYS only needs the registered account.
                AutomaticDownloadOption.WIFI -> connectionService.isAccountRegistered() &&
                        networkService.hasWifiTransport(
                            networkService.connectivityManager.activeNetwork
                        )
            }
        } else {
            false
        }
        if (!shouldDownload) {
            return
        }
        if (mediaOperations.checkDownloadAvailability(
                toCsgAttachment(
                    attachment
                )
            ) == CsgDownloadAvailabilityStatus.AVAILABLE
        ) {
            // The given DbAttachment object is downloaded as passed, without reloading it, and
            // with an empty callback.
            launch {
                startAttachmentDownload(
                    attachment
                ) { }
            }
        } else {
            Logger.log(AttachmentService::class.java, "Cannot download")
        }
    }

    private suspend fun startAttachmentDownload(
        attachment: DbAttachment,
        callback: (() -> Unit)?
    ) {
        // DOWNLOADING is persisted before the transfer starts. This is the status deleteAttachment
        // checks before cancelling the vault transfer.
        attachment.setAttachmentStatus(DbAttachmentStatus.DOWNLOADING)
        conversationItemRepository.updateItem(attachment)
        val targetFile = File(CsgPaths.attachmentsDir, attachment.guid + ".enc")
        // rowId, uri and authToken must all be non-null. Each download gets a fresh attempt
        // controller and writes to "<guid>.enc" in the attachments directory.
        val result = vaultClient.downloadWithRetry(
            attachment.rowId!!,
            attachment.uri!!,
            attachment.authToken!!,
            targetFile,
            CsgJobAttemptController()
        )
        if (result == CsgVaultDownloadResult.OK) {
            attachment.path = targetFile.path
            // Only small attachments get a thumbnail generated right after download
            if ((attachment.fileSize ?: 0) < 70000) {
                var bitmap: Bitmap? = null
                when (attachment.messageType) {
                    // The whole image is decrypted into memory and decoded. If the bytes cannot be
                    // decoded, bitmap stays null and the existing thumbnail is kept.
                    MessageType.IMAGE -> {
                        val imageFile = File(attachment.path)
                        val fileOutputStream = ByteArrayOutputStream()
                        decryptFile(
                            imageFile,
                            Utils.base64Decode(attachment.b64Key),
                            fileOutputStream
                        )
                        val byteArray = fileOutputStream.toByteArray()
                        bitmap = BitmapFactory.decodeByteArray(
                            byteArray, 0, byteArray.size
                        )
                    }

                    // ThumbnailUtils needs a file path, so the video is decrypted to the cache
                    // file first. If decryption fails, null is returned and no thumbnail is made.
                    MessageType.VIDEO -> {
                        (getDecryptedCacheFile(
                            attachment.path!!,
                            Utils.base64Decode(attachment.b64Key)
                        )?.let { file ->
                            bitmap = ThumbnailUtils.createVideoThumbnail(
                                file.path, MediaStore.Video.Thumbnails.MINI_KIND
                            )
                        })
                    }

                    else -> {}
                }
                bitmap?.let {
                    attachment.thumbnail = CsgMediaUtils.encodeBitmap(it, false)
                }
            }
            // The thumbnail, path and DOWNLOADED status are saved in one update before the
            // callback runs.
            attachment.setAttachmentStatus(DbAttachmentStatus.DOWNLOADED)
            conversationItemRepository.updateItem(attachment)
            callback?.invoke()
        } else {
            // EXPIRED is kept as EXPIRED, so it is not offered again. Any other failure returns
            // the attachment to SERVER for a later retry, and the callback is not invoked.
            attachment.setAttachmentStatus(if (result == CsgVaultDownloadResult.EXPIRED) {
                DbAttachmentStatus.EXPIRED
            } else {
                DbAttachmentStatus.SERVER
            })
            conversationItemRepository.updateItem(attachment)
        }
    }
}
