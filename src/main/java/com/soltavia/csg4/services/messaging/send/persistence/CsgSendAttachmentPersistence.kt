package com.soltavia.csg4.services.messaging.send.persistence

import android.net.Uri
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgPaths
import com.soltavia.csg4.services.attachment.CsgAttachmentDataResult
import com.soltavia.csg4.services.attachment.FileOperations
import com.soltavia.csg4.utils.StringProvider
import com.prireto.sc3.conversations.requests.GatewayRequest
import com.prireto.sc3.conversations.requests.SendAttachmentGatewayRequest
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.storage.dao.DbMessageStatus
import com.prireto.sc3.utils.Utils
import org.koin.core.KoinComponent
import org.koin.core.context.GlobalContext
import java.io.File
import java.util.Date

class CsgSendAttachmentPersistence : CsgSendMessagePersistence, KoinComponent {
    override fun getKoin() = GlobalContext.get().koin

    private val scope = getKoin().rootScope

    val storageAgentLazy = lazy { scope.get<StorageAgent>() }
    val fileOperationsLazy = lazy { scope.get<FileOperations>() }
    val stringProviderLazy = lazy { scope.get<StringProvider>() }
    val storageAgent by storageAgentLazy
    val fileOperations by fileOperationsLazy
    val uri: Uri?
    var deleteSource: Boolean
    override val conversationId: Long
    val attachment: DbAttachment

    var cachedFile: File? = null
    /**
     * Building the name here reads the uri, so the uri must be assigned before the attachment is
     * built.
     */
    constructor(uri: Uri, conversationId: Long, imageQuality: Float, deleteSource: Boolean) {
        this.uri = uri
        this.deleteSource = deleteSource
        this.conversationId = conversationId
        val conversation = storageAgent.conversationDao.load(conversationId)
        attachment = DbAttachment(conversation, null, null, buildFileName(), null, imageQuality)
        attachment.timestampSort = Date()
        attachment.timestampSent = Date()
        attachment.timestampServer = Date()
        attachment.setAttachmentStatus(DbAttachmentStatus.DOWNLOADED)
        attachment.isRead = true
    }

    /**
     * A resend starts from an already stored attachment and has no source uri, so the source file
     * is never deleted.
     */
    constructor(attachment: DbAttachment) {
        this.uri = null
        this.deleteSource = false
        this.conversationId = attachment.conversationId
        this.attachment = attachment
    }

    override fun markSendFailed() {
        // Only a stored attachment is updated; an unsaved one has no row to mark.
        if (attachment.rowId != null) {
            attachment.status = DbMessageStatus.SENDFAILED
            Logger.log(CsgSendAttachmentPersistence::class.java, "Attachment failed on 134")

            storageAgent.conversationItemRepository.updateItem(attachment)
        }
    }

    override fun createGatewayRequest(): GatewayRequest {
        return SendAttachmentGatewayRequest(attachment)
    }


    /**
     * The key material of the result is base64 encoded before being stored on the attachment,
     * and the result's path is kept as the attachment path.
     * If the result was null, then the attachment status is set to send failed.
     */
    fun applyResult(result: CsgAttachmentDataResult?) {
        if (result != null) {
            attachment.b64Key = Utils.base64Encode(result.keyMaterial)
            attachment.path = result.path
        } else {
            attachment.status = DbMessageStatus.SENDFAILED
            Logger.log(CsgSendAttachmentPersistence::class.java, "Attachment failed on 127")
        }
    }

    fun buildFileName(): String {
        var fileName = fileOperations.getDisplayName(uri!!)
        // An empty display name gets a fallback such as "App_file_1700000000000", built from the
        // app name and the current time in milliseconds.
        if (fileName.length <= 0) {
            //If we can't resolve a name, use the app name and the current time as a name
            val brandingName = stringProviderLazy.value.getString(R.string.app_name)
            val timeDiff = Date().time
            fileName = "${brandingName}_file_$timeDiff"
        }
        return fileName
    }

    fun getOrCreateFile(): File {
        // The copy is made once; later calls return the same file, so the attachment fields below
        // are set only once.
        if (cachedFile != null)
            return cachedFile!!

        if (uri != null) {
            // The uri content is copied into the attachment input directory, and the copy's path
            // is kept as the attachment path until applyResult replaces it.
            cachedFile = fileOperations.copyUriToFile(uri, CsgPaths.attachmentInputDir, fileOperations.generateUniqueName("internalFile"))
            attachment.path = cachedFile!!.path
            attachment.mimeType = fileOperations.getMimeType(uri)
            attachment.fileName = buildFileName()
            attachment.fileSize = cachedFile!!.length()
        } else {
            // A resend reads the file back from the stored attachment path, so that path must
            // exist.
            if (attachment.path == null)
                throw Exception("Cannot resend file with null path")

            cachedFile = File(attachment.path!!)
        }

        return cachedFile!!
    }

    fun hasKeyMaterial() = attachment.b64Key != null

    /**
     * Inserts on first save and updates after that, keyed on whether the row id is set.
     */
    fun saveAttachment() {
        if (attachment.rowId == null)
            storageAgent.conversationItemRepository.save(attachment)
        else
            storageAgent.conversationItemRepository.updateItem(attachment)
    }

    fun deleteSourceFile() {
        // Deletion happens only for a new send that asked for it; it uses the uri's path as a file
        // path.
        if (uri != null && deleteSource) {
            File(uri.path).delete()
        }
    }
}
