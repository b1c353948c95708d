package com.soltavia.csg4.services.messaging.send.persistence

import com.soltavia.csg4.services.archiver.Archiver
import com.prireto.sc3.conversations.requests.GatewayRequest
import com.prireto.sc3.conversations.requests.SendAttachmentGatewayRequest
import com.prireto.sc3.enums.ArchiverMessageType
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbMessageStatus
import com.prireto.sc3.storage.repository.ConversationItemRepository
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The copy of an attachment that goes to the archiver: the same uploaded file, stored in the
 * archiver's conversation, naming the original peer, direction and time.
 */
class CsgArchiveAttachmentMessagePersistence(attachmentItem: DbAttachment, messageType: ArchiverMessageType) :
    KoinComponent, CsgSendMessagePersistence {
    private val storageAgent: StorageAgent by inject()
    private val archiver: Archiver by inject()

    val conversationItemRepository: ConversationItemRepository get() = storageAgent.conversationItemRepository

    /**
     * Construction throws when the archiver has no contact id. The archiver's conversation is
     * looked up by that contact's id.
     */
    private val archiverConversation =
        storageAgent.conversationRepository.findConversationByKey(archiver.getArchiverContactId()!!)

    /**
     * The location, key and auth token of the already uploaded file are copied, so the archiver
     * receives the same file. The file is not uploaded again.
     */
    val archivedAttachment: DbAttachment = DbAttachment().also {
        it.type = attachmentItem.type
        it.conversationId = archiverConversation.id
        it.conversation = archiverConversation
        it.timestampSort = attachmentItem.timestampSort
        it.uri = attachmentItem.uri
        it.path = attachmentItem.path
        it.mimeType = attachmentItem.mimeType
        it.fileName = attachmentItem.fileName
        it.fileSize = attachmentItem.fileSize
        it.b64Key = attachmentItem.b64Key
        it.authToken = attachmentItem.authToken
        it.thumbnail = attachmentItem.thumbnail
        it.attachmentStatus = attachmentItem.attachmentStatus
        // This is the uid of the original conversation's contact. It is null when the original has
        // no conversation or no contact.
        it.archiverRecipient = attachmentItem.getConversation()?.getContact()?.uid
        it.archiverMessageType = messageType.toString()
        // Milliseconds become fractional seconds, for example 1,500 ms becomes 1.5. It is null
        // when the original has no sort time.
        it.archiverTimestamp = attachmentItem.timestampSort?.let { date -> date.time / 1000.0 }
    }

    override val conversationId: Long get() = archiverConversation.id

    override fun createGatewayRequest(): GatewayRequest = SendAttachmentGatewayRequest(archivedAttachment)

    override fun markSendFailed() {
        // A copy that was never stored has no row to update, so nothing is marked.
        if (archivedAttachment.rowId == null) return
        archivedAttachment.messageStatus = DbMessageStatus.SENDFAILED.code
        conversationItemRepository.updateItem(archivedAttachment)
    }
}
