/*
 * Describes a notification entry in a conversation, identified by a DbEcsNotificationType. type,
 * incoming and status are fixed to NOTIFICATION, true and RECEIVED, so they are neither stored nor
 * compared. equals, hashCode and toString cover groupMemberData but not the display flags.
 * Assigning member data therefore changes equality, while toggling selection or bubble tail does
 * not.
 */
package com.soltavia.csg4.services.messaging.dto

import com.prireto.sc3.modules.messaging.MessageType
import com.prireto.sc3.storage.dao.DbEcsNotificationType
import com.prireto.sc3.storage.dao.DbMessageStatus
import java.util.Date

class CsgNotificationMessageDTO(
    override val id: Long,
    override val timestampCreated: Date,
    override val timestampSent: Date,
    override val read: Boolean,
    override val groupMemberUid: String?,
    val notificationType: DbEcsNotificationType,
    override var groupMemberData: CsgGroupMemberData? = null
) : CsgMessage {
    override val type: MessageType
        get() = MessageType.NOTIFICATION
    override val incoming: Boolean
        get() = true
    override val status: DbMessageStatus
        get() = DbMessageStatus.RECEIVED

    /**
     * Gives the same result as the CsgMessage default: non-null groupMemberData gives true.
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
        if (other !is CsgNotificationMessageDTO) return false

        // groupMemberData is compared through CsgGroupMemberData.equals, which matches key bytes
        // by content.
        return id == other.id &&
                timestampCreated == other.timestampCreated &&
                timestampSent == other.timestampSent &&
                read == other.read &&
                groupMemberUid == other.groupMemberUid &&
                notificationType == other.notificationType &&
                groupMemberData == other.groupMemberData
    }

    /**
     * Mirrors the fields of equals. read adds 1 or 0, and a null groupMemberUid or groupMemberData
     * adds 0 after the multiply by 31.
     */
    override fun hashCode(): Int {
        var result : Int = id.hashCode()
        result = 31 * result + timestampCreated.hashCode()
        result = 31 * result + timestampSent.hashCode()
        result = 31 * result + (if (read) 1 else 0)
        result = 31 * result + (groupMemberUid?.hashCode() ?: 0)
        result = 31 * result + notificationType.hashCode()
        result = 31 * result + (groupMemberData?.hashCode() ?: 0)
        return result
    }

    /**
     * Omits type, incoming, status and the display flags.
     */
    override fun toString(): String {
        return "CsgNotificationMessageDTO(id=$id, " +
                "timestampCreated=$timestampCreated, " +
                "timestampSent=$timestampSent, " +
                "read=$read, " +
                "groupMemberUid=$groupMemberUid, " +
                "notificationType=$notificationType, " +
                "groupMemberData=$groupMemberData)"
    }
}
