package com.soltavia.csg4.services.messaging.send.persistence

import com.soltavia.csg4.services.archiver.Archiver
import com.prireto.sc3.conversations.requests.GatewayRequest
import com.prireto.sc3.conversations.requests.SendMessageGatewayRequest
import com.prireto.sc3.enums.ArchiverMessageType
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbMessage
import com.prireto.sc3.storage.dao.DbMessageStatus
import com.prireto.sc3.storage.repository.ConversationItemRepository
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Date

/**
 * The copy of a text message that goes to the archiver: stored in the archiver's conversation,
 * naming the original peer, direction and time.
 */
class CsgArchiveTextMessagePersistence(textItem: DbMessage, messageType: ArchiverMessageType) :
    KoinComponent, CsgSendMessagePersistence {
    private val storageAgent: StorageAgent by inject()
    private val archiver: Archiver by inject()

    val conversationItemRepository: ConversationItemRepository get() = storageAgent.conversationItemRepository

    /**
     * Construction throws when the archiver has no contact id.
     */
    private val archiverConversation =
        storageAgent.conversationRepository.findConversationByKey(archiver.getArchiverContactId()!!)

    /**
     * Only the content comes from the original. The guid and contact stay null.
     */
    val archivedMessage: DbMessage = DbMessage(null, false, archiverConversation, null, textItem.content).also {
        // This is the time the copy is made. The original's time is in archiverTimestamp.
        it.timestampServer = Date()
        it.read = true
        it.archiverRecipient = textItem.getConversation()?.getContact()?.uid
        it.archiverMessageType = messageType.toString()
        // Milliseconds become fractional seconds, for example 1,500 ms becomes 1.5. It is null
        // without a sort time.
        it.archiverTimestamp = textItem.timestampSort?.let { date -> date.time / 1000.0 }
    }

    override val conversationId: Long get() = archiverConversation.id

    override fun createGatewayRequest(): GatewayRequest = SendMessageGatewayRequest(archivedMessage)

    override fun markSendFailed() {
        // Nothing is marked for a copy that was never stored.
        if (archivedMessage.id == null) return
        archivedMessage.setStatus(DbMessageStatus.SENDFAILED)
        conversationItemRepository.updateItem(archivedMessage)
    }
}
