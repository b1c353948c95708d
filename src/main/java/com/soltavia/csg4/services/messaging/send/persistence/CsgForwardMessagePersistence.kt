/*
 * Prepares a copy of an existing text message or attachment to forward into another conversation.
 * The copy is built once, at construction, against the target conversation loaded from storage.
 * createGatewayRequest wraps it in the matching send request, and markSendFailed records a failure
 * on it once it has an id.
 */
package com.soltavia.csg4.services.messaging.send.persistence

import com.prireto.sc3.conversations.requests.GatewayRequest
import com.prireto.sc3.conversations.requests.SendAttachmentGatewayRequest
import com.prireto.sc3.conversations.requests.SendMessageGatewayRequest
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.storage.dao.DbMessage
import com.prireto.sc3.storage.dao.DbMessageApiItem
import com.prireto.sc3.storage.dao.DbMessageStatus
import org.koin.core.KoinComponent
import org.koin.core.context.GlobalContext
import java.util.Date

class CsgForwardMessagePersistence(item: DbMessageApiItem, override val conversationId: Long) : CsgSendMessagePersistence, KoinComponent {
    override fun getKoin() = GlobalContext.get().koin

    private val scope = getKoin().rootScope

    val storageAgentLazy = lazy { scope.get<StorageAgent>() }
    val storageAgent by storageAgentLazy
    /**
     * This is loaded during construction, so storageAgentLazy and storageAgent must stay declared
     * above it; if they were below, the lazy holder would still be unset when read here.
     */
    val conversation = storageAgent.conversationDao.load(conversationId)

    /**
     * In this initializer, item is the constructor parameter, not this property. Each branch
     * builds a new object with a null id, and the source item is only read.
     */
    val item: DbMessageApiItem = if (item is DbMessage) {
        DbMessage(null, false, conversation, null, item.content).apply {
            timestampServer = Date()
            read = true
        }
    } else if (item is DbAttachment) {
        // The copy reuses the source's remote URI, token and key, so if any of them is null or
        // blank, the constructor throws.
        if (item.uri.isNullOrBlank() || item.authToken.isNullOrBlank() || item.b64Key.isNullOrBlank())
            throw Exception("Only attachments containing remote URI, authToken and keyMaterial can be forwarded")

        // A null source imageQuality becomes 1.0f.
        DbAttachment(conversation, null, item.mimeType, item.fileName, item.uri, item.imageQuality ?: 1.0f).apply {
            setAttachmentStatus(DbAttachmentStatus.DOWNLOADED)
            timestampSort = Date()
            timestampSent = Date()
            timestampServer = Date()
            voiceNoteDuration = item.voiceNoteDuration
            thumbnail = item.thumbnail
            fileSize = item.fileSize

            authToken = item.authToken
            b64Key = item.b64Key
            fileName = item.fileName
            isRead = true
        }
    } else {
        throw Exception("Only text and attachment messages can be forwarded")
    }

    override fun createGatewayRequest(): GatewayRequest {
        return when (val n = item) {
            is DbMessage -> SendMessageGatewayRequest(n)
            is DbAttachment -> SendAttachmentGatewayRequest(n)
            else -> throw Exception("Only text and attachment messages can be forwarded")
        }
    }

    /**
     * An item with a null id is not stored yet, so it is left untouched.
     */
    override fun markSendFailed() {
        if (item.id != null) {
            item.status = DbMessageStatus.SENDFAILED
            storageAgent.conversationItemRepository.updateItem(item)
        }
    }
}
