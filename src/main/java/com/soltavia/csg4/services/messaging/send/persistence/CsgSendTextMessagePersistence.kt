/*
 * Holds one outgoing text message as a DbMessage, either wrapping a stored message or building a
 * new one for a conversation, and turns it into a SendMessageGatewayRequest. The storage agent is
 * injected lazily and first resolved either in the building constructor or in markSendFailed. A
 * failed send only changes the stored status once the message has a database id.
 */
package com.soltavia.csg4.services.messaging.send.persistence

import com.prireto.sc3.conversations.requests.GatewayRequest
import com.prireto.sc3.conversations.requests.SendMessageGatewayRequest
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbConversation
import com.prireto.sc3.storage.dao.DbMessage
import com.prireto.sc3.storage.dao.DbMessageStatus
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Date

class CsgSendTextMessagePersistence: KoinComponent, CsgSendMessagePersistence {
    val dbMessage: DbMessage
    private val content: String
    override val conversationId: Long
    /**
     * Resolved on first getStorageAgent call, so the wrapping constructor never touches storage.
     */
    private val storageAgentLazy: Lazy<StorageAgent> = inject()

    constructor(existingDbMessage: DbMessage) {
        this.dbMessage = existingDbMessage
        this.content = existingDbMessage.content
        this.conversationId = existingDbMessage.conversationId
    }

    /**
     * Loads the conversation during construction, so Koin must already be started; the new message
     * gets the current time as timestampServer and starts as read.
     */
    constructor(content: String, conversationId: Long) {
        this.content = content
        this.conversationId = conversationId

        val conversation: DbConversation = getStorageAgent().conversationDao.load(conversationId)
        val dbMessage = DbMessage(null, false, conversation, null, content)
        dbMessage.timestampServer = Date()
        dbMessage.read = true
        this.dbMessage = dbMessage
    }

    fun getStorageAgent(): StorageAgent {
        return storageAgentLazy.value
    }

    override fun createGatewayRequest(): GatewayRequest {
        return SendMessageGatewayRequest(dbMessage)
    }

    override fun markSendFailed() {
        // Without an id there is no row for updateItem to change, so the failure is not recorded.
        if (dbMessage.id == null) {
            // not saved to database yet
            return
        }
        dbMessage.setStatus(DbMessageStatus.SENDFAILED)
        getStorageAgent().conversationItemRepository.updateItem(dbMessage)
    }
}
