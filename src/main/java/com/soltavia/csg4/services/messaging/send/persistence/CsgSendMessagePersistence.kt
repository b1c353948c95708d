/*
 * Shared contract for send persistence: the target conversation, building the request, and marking
 * a failed send.
 */
package com.soltavia.csg4.services.messaging.send.persistence

import com.prireto.sc3.conversations.requests.GatewayRequest

interface CsgSendMessagePersistence {
    fun markSendFailed()
    fun createGatewayRequest(): GatewayRequest
    val conversationId: Long
}
