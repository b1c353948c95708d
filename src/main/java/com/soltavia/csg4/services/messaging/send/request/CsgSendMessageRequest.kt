/*
 * Contract for one outgoing send. send may throw CsgUnnecessaryMessageException when sending would
 * change nothing, or IOException.
 */
package com.soltavia.csg4.services.messaging.send.request

import com.soltavia.csg4.services.messaging.send.persistence.CsgSendMessagePersistence

import java.io.IOException

interface CsgSendMessageRequest {

    fun getParallelizationType(): CsgSendMessageParallelizationType

    @Throws(CsgUnnecessaryMessageException::class, IOException::class)
    suspend fun send()

    fun getPersistence(): CsgSendMessagePersistence

}
