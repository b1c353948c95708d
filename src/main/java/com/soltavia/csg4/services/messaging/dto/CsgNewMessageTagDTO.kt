/*
 * A conversation marker whose id and timeMillis both read Long.MAX_VALUE, whatever timestamps it
 * is given.
 */
package com.soltavia.csg4.services.messaging.dto

import java.util.Date

class CsgNewMessageTagDTO(
    override val timestampCreated: Date,
    override val timestampSent: Date,
) : CsgConversationItem {
    val tagId: Long = Long.MAX_VALUE
    override val id: Long
        get() = tagId
    override val timeMillis: Long
        get() = tagId
}
