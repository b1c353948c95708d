/*
 * Holds one text message for display. The stored message fields come in through the constructor
 * and never change, while the four display flags and the group member data are vars that can be
 * set afterwards. The id and type members satisfy CsgMessage by returning messageId and a fixed
 * TEXT. equals, hashCode and toString all cover every field, mutable ones included, so setting a
 * flag or the member data after construction changes equality and the hash.
 */
package com.soltavia.csg4.services.messaging.dto

import com.prireto.sc3.modules.messaging.MessageType
import com.prireto.sc3.storage.dao.DbMessageStatus
import java.util.Date

class CsgTextMessageDTO(
        val messageId: Long,
        override val timestampCreated: Date,
        override val timestampSent: Date,
        override val incoming: Boolean,
        override val status: DbMessageStatus,
        override val read: Boolean,
        override val groupMemberUid: String?,
        val content: String,
        override var selected: Boolean = false,
        override var showBubbleTail: Boolean = false,
        override var selectionEnabled: Boolean = false,
        override var showMemberName: Boolean = false
) : CsgMessage {

    /**
     * Starts null and is filled in after construction; hasGroupMemberData reports whether that has
     * happened yet.
     */
    override var groupMemberData: CsgGroupMemberData? = null

    override val id: Long
        get() = messageId

    override val type: MessageType
        get() = MessageType.TEXT

    override fun hasGroupMemberData(): Boolean {
        return groupMemberData != null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CsgTextMessageDTO) return false

        // Equality covers both the stored message data and the display state, so two instances of
        // the same message are unequal when, for example, only selected differs.
        return messageId == other.messageId
                && timestampCreated == other.timestampCreated
                && timestampSent == other.timestampSent
                && incoming == other.incoming
                && status == other.status
                && read == other.read
                && groupMemberUid == other.groupMemberUid
                && content == other.content
                && selected == other.selected
                && showBubbleTail == other.showBubbleTail
                && selectionEnabled == other.selectionEnabled
                && showMemberName == other.showMemberName
                && groupMemberData == other.groupMemberData
    }

    override fun hashCode(): Int {
        // Folds the 64-bit id into an Int by xoring its high half into its low half. For messageId
        // = 2^32 + 5, ushr 32 gives 1, the xor gives 2^32 + 4, and toInt keeps the low 32 bits, 4.
        var result = (messageId xor (messageId ushr 32)).toInt()
        result = 31 * result + timestampCreated.hashCode()
        result = 31 * result + timestampSent.hashCode()
        // Booleans count as 1 or 0 here, and each step multiplies the running value by 31 before
        // adding, so the order of the fields affects the result.
        result = 31 * result + if (incoming) 1 else 0
        result = 31 * result + status.hashCode()
        result = 31 * result + if (read) 1 else 0
        // A null groupMemberUid contributes 0, which fits equals, where two null uids compare
        // equal.
        result = 31 * result + (groupMemberUid?.hashCode() ?: 0)
        result = 31 * result + content.hashCode()
        result = 31 * result + if (selected) 1 else 0
        result = 31 * result + if (showBubbleTail) 1 else 0
        result = 31 * result + if (selectionEnabled) 1 else 0
        result = 31 * result + if (showMemberName) 1 else 0
        result = 31 * result + (groupMemberData?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        // Labels messageId as id and selectionEnabled as isSelectionEnabled, and prints the
        // message content in full.
        return ("CsgTextMessageDTO("
                + "id="
                + messageId
                + ", timestampCreated="
                + timestampCreated
                + ", timestampSent="
                + timestampSent
                + ", incoming="
                + incoming
                + ", status="
                + status
                + ", read="
                + read
                + ", groupMemberUid="
                + groupMemberUid
                + ", content="
                + content
                + ", selected="
                + selected
                + ", showBubbleTail="
                + showBubbleTail
                + ", isSelectionEnabled="
                + selectionEnabled
                + ", showMemberName="
                + showMemberName
                + ", groupMemberData="
                + groupMemberData
                + ")")
    }
}
