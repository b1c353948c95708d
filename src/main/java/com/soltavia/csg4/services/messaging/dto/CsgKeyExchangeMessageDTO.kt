/*
 * Describes a key exchange entry in a conversation: a fingerprint string and an isKeyUp flag
 * alongside the usual id, timestamps, status and read state. type is fixed to KEY_EXCHANGE, and
 * groupMemberUid is always null. The display flags and groupMemberData live in the class body and
 * are left out of equals, hashCode and toString, so changing them never alters equality.
 */
package com.soltavia.csg4.services.messaging.dto

import com.prireto.sc3.modules.messaging.MessageType
import com.prireto.sc3.storage.dao.DbMessageStatus
import java.util.Date

class CsgKeyExchangeMessageDTO(
    override val id: Long,
    override val timestampCreated: Date,
    override val timestampSent: Date,
    override val incoming: Boolean,
    override val status: DbMessageStatus,
    override val read: Boolean,
    val isKeyUp: Boolean,
    val fingerprint: String,
) : CsgMessage {
    override val type: MessageType
        get() = MessageType.KEY_EXCHANGE
    /**
     * Returns null on every read. The constructor takes no member uid.
     */
    override val groupMemberUid: String?
        get() = null
    override var groupMemberData: CsgGroupMemberData? = null
    /**
     * Repeats the CsgMessage default: true only after groupMemberData has been assigned a non-null
     * value.
     */
    override fun hasGroupMemberData(): Boolean {
        return groupMemberData != null
    }

    override var showBubbleTail: Boolean = false
    override var showMemberName: Boolean = false
    override var selectionEnabled: Boolean = false
    override var selected: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An is-check is enough here because the class is final, so no subclass can pass it.
        if (other !is CsgKeyExchangeMessageDTO) return false

        return id == other.id &&
                timestampCreated == other.timestampCreated &&
                timestampSent == other.timestampSent &&
                incoming == other.incoming &&
                status == other.status &&
                read == other.read &&
                isKeyUp == other.isKeyUp &&
                fingerprint == other.fingerprint
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + timestampCreated.hashCode()
        result = 31 * result + timestampSent.hashCode()
        // Booleans add 1 or 0. For example, incoming true adds 1 to 31 times the running result.
        result = 31 * result + (if (incoming) 1 else 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + (if (read) 1 else 0)
        result = 31 * result + (if (isKeyUp) 1 else 0)
        result = 31 * result + fingerprint.hashCode()
        return result
    }

    override fun toString(): String {
        return "CsgKeyExchangeMessageDTO(id=$id, " +
                "timestampCreated=$timestampCreated, " +
                "timestampSent=$timestampSent, " +
                "incoming=$incoming, " +
                "status=$status, " +
                "read=$read, " +
                "isKeyUp=$isKeyUp, " +
                "fingerprint=$fingerprint)"
    }
}
