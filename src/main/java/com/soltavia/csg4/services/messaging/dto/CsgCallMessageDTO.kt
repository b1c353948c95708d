/*
 * Represents a call record in the message list, with a disconnect cause, an optional start time
 * and duration, and a video flag. groupMemberData sits in the class body, so it is outside equals
 * and copy. isGroupMessage is derived from whether that field has been set.
 */
package com.soltavia.csg4.services.messaging.dto

import com.soltavia.csg4.services.call.CsgDisconnectCause
import com.prireto.sc3.modules.messaging.MessageType
import com.prireto.sc3.storage.dao.DbMessageStatus
import java.util.Date

data class CsgCallMessageDTO(
    override val id: Long, override val timestampCreated: Date,
    override val timestampSent: Date,
    override val incoming: Boolean,
    override val status: DbMessageStatus,
    override val read: Boolean,

    val disconnectCause: CsgDisconnectCause,
    val timestampStarted: Long?,
    val duration: Int?,
    val isVideoCall: Boolean,

    override var selected: Boolean = false,
    override var showBubbleTail: Boolean = false,
    override var selectionEnabled: Boolean = false,
    override var showMemberName: Boolean = false
) : CsgMessage {
    /**
     * Starts null, and a copy resets it to null.
     */
    override var groupMemberData: CsgGroupMemberData? = null

    override val type = MessageType.CALL_RECORD

    /**
     * Always null, so a call record never names a sender uid.
     */
    override val groupMemberUid: String?
        get() = null

    val isGroupMessage: Boolean
        get() = groupMemberData != null
}
