/*
 * Holds one video message for display, carrying attachment status, a legacy-score flag, optional
 * thumbnail bytes and an optional LiveData of progress beside the common message fields. The id
 * and type members satisfy CsgAttachmentMessage with messageId and a fixed VIDEO. equals and
 * hashCode walk the same fields in the same order and compare and hash the thumbnail by content,
 * so two arrays holding the same bytes match. The mutable display flags, progress and
 * groupMemberData take part too, so setting any of them after construction changes both equality
 * and the hash.
 */
package com.soltavia.csg4.services.messaging.dto

import androidx.lifecycle.LiveData
import com.prireto.sc3.modules.messaging.MessageType
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.storage.dao.DbMessageStatus
import java.util.Date

class CsgVideoMessageDTO(
        val messageId: Long,
        override val timestampCreated: Date,
        override val timestampSent: Date,
        override val incoming: Boolean,
        override val status: DbMessageStatus,
        override val attachmentStatus: DbAttachmentStatus,
        override val isLegacyScore: Boolean,
        override val read: Boolean,
        override val groupMemberUid: String?,
        val thumbnail: ByteArray?,
        override var selected: Boolean = false,
        override var showBubbleTail: Boolean = false,
        override var selectionEnabled: Boolean = false,
        override var showMemberName: Boolean = false
) : CsgAttachmentMessage {

    override var groupMemberData: CsgGroupMemberData? = null
    /**
     * Starts null and is set after construction. Because equals and hashCode include it, attaching
     * a progress stream makes this object unequal to an otherwise identical copy that has none.
     */
    override var progress: LiveData<Long>? = null
    override val id: Long
        get() = messageId

    override val type: MessageType
        get() = MessageType.VIDEO

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class rather than only passing an is-check against
        // CsgVideoMessageDTO.
        if (other == null || javaClass != other.javaClass) return false

        val that = other as CsgVideoMessageDTO

        if (messageId != that.messageId) return false
        if (timestampCreated != that.timestampCreated) return false
        if (timestampSent != that.timestampSent) return false
        if (incoming != that.incoming) return false
        if (status != that.status) return false
        if (attachmentStatus != that.attachmentStatus) return false
        if (isLegacyScore != that.isLegacyScore) return false
        if (read != that.read) return false
        if (groupMemberUid != that.groupMemberUid) return false
        // Byte arrays compare by identity with ==, so contentEquals compares their bytes instead.
        // A null thumbnail equals only another null thumbnail.
        if (if (thumbnail != null) !thumbnail.contentEquals(that.thumbnail) else that.thumbnail != null) return false
        if (progress != that.progress) return false
        if (selected != that.selected) return false
        if (showBubbleTail != that.showBubbleTail) return false
        if (selectionEnabled != that.selectionEnabled) return false
        if (showMemberName != that.showMemberName) return false
        if (groupMemberData != that.groupMemberData) return false
        // type is always VIDEO, so for two objects that passed the class check above this final
        // comparison is always true.
        return type == that.type
    }

    override fun hashCode(): Int {
        var result = (messageId xor (messageId ushr 32)).toInt()
        result = 31 * result + timestampCreated.hashCode()
        result = 31 * result + timestampSent.hashCode()
        // Booleans add 1231 for true and 1237 for false, the same values
        // java.lang.Boolean.hashCode uses.
        result = 31 * result + if (incoming) 1231 else 1237
        result = 31 * result + status.hashCode()
        result = 31 * result + attachmentStatus.hashCode()
        result = 31 * result + if (isLegacyScore) 1231 else 1237
        result = 31 * result + if (read) 1231 else 1237
        result = 31 * result + (groupMemberUid?.hashCode() ?: 0)
        // contentHashCode pairs with the contentEquals check in equals, so arrays with equal bytes
        // give equal hashes. A null thumbnail contributes 0.
        result = 31 * result + (thumbnail?.contentHashCode() ?: 0)
        result = 31 * result + (progress?.hashCode() ?: 0)
        result = 31 * result + if (selected) 1231 else 1237
        result = 31 * result + if (showBubbleTail) 1231 else 1237
        result = 31 * result + if (selectionEnabled) 1231 else 1237
        result = 31 * result + if (showMemberName) 1231 else 1237
        result = 31 * result + (groupMemberData?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()

        return result
    }

    override fun toString(): String {
        // contentToString prints every thumbnail byte, or null when there is none, so the string
        // grows with the size of the image.
        return ("CsgVideoMessageDTO("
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
                + ", attachmentStatus="
                + attachmentStatus
                + ", legacyScore="
                + isLegacyScore
                + ", read="
                + read
                + ", groupMemberUid="
                + groupMemberUid
                + ", thumbnail="
                + thumbnail.contentToString()
                + ", progress="
                + progress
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
