/*
 * Holds one key exchange item and turns it into a key-up or key-down gateway request. One
 * constructor wraps an existing exchange. The other creates a new one for the conversation with no
 * id and its server timestamp set to now.
 */
package com.soltavia.csg4.services.messaging.send.persistence

import com.prireto.sc3.conversations.requests.GatewayRequest
import com.prireto.sc3.conversations.requests.SendKeyDownGatewayRequest
import com.prireto.sc3.conversations.requests.SendKeyUpGatewayRequest
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbKeyExchange
import com.prireto.sc3.storage.dao.DbKeyExchangeType
import com.prireto.sc3.storage.dao.DbMessageStatus
import org.koin.core.KoinComponent
import org.koin.core.context.GlobalContext
import java.util.Date

class CsgSendKeyExchangePersistence : CsgSendMessagePersistence, KoinComponent {
    override fun getKoin() = GlobalContext.get().koin

    private val scope = getKoin().rootScope

    val storageAgentLazy = lazy { scope.get<StorageAgent>() }
    val storageAgent by storageAgentLazy
    /**
     * This is null unless a caller assigns it. It goes into the request as it stands when
     * createGatewayRequest runs.
     */
    var keyMaterial: ByteArray? = null
    val keyExchange: DbKeyExchange
    val keyType: DbKeyExchangeType
    override val conversationId: Long

    constructor(existingDbKeyExchange: DbKeyExchange) {
        this.keyExchange = existingDbKeyExchange
        keyType = existingDbKeyExchange.getKeyType()
        conversationId = existingDbKeyExchange.conversationId
    }

    constructor(keyType: DbKeyExchangeType, conversationId: Long) {
        this.keyType = keyType
        this.conversationId = conversationId
        // Reading storageAgent here runs the lazy lookup; the property initializers have already
        // run before this constructor body.
        val conversation = storageAgent.conversationDao.load(conversationId)
        keyExchange = DbKeyExchange(null, false, conversation, null, null, keyType)
        keyExchange.timestampServer = Date()
    }

    /**
     * Only an exchange that has an id, and so is already stored, is updated.
     */
    override fun markSendFailed() {
        if (keyExchange.id != null) {
            keyExchange.status = DbMessageStatus.SENDFAILED
            storageAgent.conversationItemRepository.updateItem(keyExchange)
        }
    }

    override fun createGatewayRequest(): GatewayRequest {
        // The type is read from keyExchange, so every type other than KEY_UP gives a key-down
        // request.
        return if (keyExchange.getKeyType() == DbKeyExchangeType.KEY_UP)
            SendKeyUpGatewayRequest(keyExchange, keyMaterial)
        else
            SendKeyDownGatewayRequest(keyExchange, keyMaterial)
    }
}
