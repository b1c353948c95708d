/*
 * Describes one image message for the conversation view. It has stored facts such as id,
 * timestamps, statuses and an optional thumbnail, plus mutable display state such as progress,
 * selection and bubble-tail flags. type is fixed to IMAGE. equals and hashCode cover every stored
 * and mutable field, so changing selected, showBubbleTail or groupMemberData after an item sits in
 * a hash-based collection changes its hash. The thumbnail is compared, hashed and printed by
 * content.
 */
package com.soltavia.csg4.services.messaging.dto

import androidx.lifecycle.LiveData
import com.prireto.sc3.modules.messaging.MessageType
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.storage.dao.DbMessageStatus
import java.util.Date

/**
 * Only the first ten parameters are required. The display flags start false, and progress and
 * groupMemberData start null.
 */
class CsgImageMessageDTO(
    override val id: Long,
    override val timestampCreated: Date,
    override val timestampSent: Date,
    override val incoming: Boolean,
    override val status: DbMessageStatus,
    override val attachmentStatus: DbAttachmentStatus,
    override val isLegacyScore: Boolean,
    override val read: Boolean,
    override val groupMemberUid: String?,
    val thumbnail: ByteArray?,
    override var progress: LiveData<Long>? = null,
    override var selected: Boolean = false,
    override var selectionEnabled: Boolean = false,
    override var showBubbleTail: Boolean = false,
    override var showMemberName: Boolean = false,
    override var groupMemberData: CsgGroupMemberData? = null
) : CsgAttachmentMessage {
    override val type: MessageType
        get() = MessageType.IMAGE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // javaClass must match exactly, and the class is final, so only another CsgImageMessageDTO
        // gets past this check.
        if (javaClass != other?.javaClass) return false

        other as CsgImageMessageDTO

        if (id != other.id) return false
        if (timestampCreated != other.timestampCreated) return false
        if (timestampSent != other.timestampSent) return false
        if (incoming != other.incoming) return false
        if (status != other.status) return false
        if (attachmentStatus != other.attachmentStatus) return false
        if (isLegacyScore != other.isLegacyScore) return false
        if (read != other.read) return false
        if (groupMemberUid != other.groupMemberUid) return false
        // thumbnail is matched by content, so two separately loaded copies of the same bytes are
        // equal.
        if (thumbnail != null) {
            if (other.thumbnail == null) return false
            if (!thumbnail.contentEquals(other.thumbnail)) return false
        } else if (other.thumbnail != null) return false
        // From here on the mutable display state is compared, so toggling selected or
        // showBubbleTail makes an item unequal to a copy taken earlier.
        if (progress != other.progress) return false
        if (selected != other.selected) return false
        if (selectionEnabled != other.selectionEnabled) return false
        if (showBubbleTail != other.showBubbleTail) return false
        if (showMemberName != other.showMemberName) return false
        if (groupMemberData != other.groupMemberData) return false
        // type always returns IMAGE, so this check never fails once the class check above has
        // passed.
        if (type != other.type) return false

        return true
    }

    /**
     * Hashes the same fields as equals, in the same order. id contributes id xor (id ushr 32), so
     * id 5 starts the result at 5.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + timestampCreated.hashCode()
        result = 31 * result + timestampSent.hashCode()
        result = 31 * result + incoming.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + attachmentStatus.hashCode()
        result = 31 * result + isLegacyScore.hashCode()
        result = 31 * result + read.hashCode()
        result = 31 * result + (groupMemberUid?.hashCode() ?: 0)
        result = 31 * result + (thumbnail?.contentHashCode() ?: 0)
        result = 31 * result + (progress?.hashCode() ?: 0)
        result = 31 * result + selected.hashCode()
        result = 31 * result + selectionEnabled.hashCode()
        result = 31 * result + showBubbleTail.hashCode()
        result = 31 * result + showMemberName.hashCode()
        result = 31 * result + (groupMemberData?.hashCode() ?: 0)
        // Adds the same constant for every instance, since type never changes.
        result = 31 * result + type.hashCode()
        return result
    }

    /**
     * Labels isLegacyScore as legacyScore and selectionEnabled as isSelectionEnabled, and leaves
     * out type.
     */
    override fun toString(): String {
        return "CsgImageMessageDTO(id=$id, " +
                "timestampCreated=$timestampCreated, " +
                "timestampSent=$timestampSent, " +
                "incoming=$incoming, " +
                "status=$status, " +
                "attachmentStatus=$attachmentStatus, " +
                "legacyScore=$isLegacyScore, " +
                "read=$read, " +
                "groupMemberUid=$groupMemberUid, " +
                "thumbnail=${thumbnail?.contentToString()}, " +
                "progress=$progress, " +
                "selected=$selected, " +
                "isSelectionEnabled=$selectionEnabled, " +
                "showBubbleTail=$showBubbleTail, " +
                "showMemberName=$showMemberName, " +
                "groupMemberData=$groupMemberData)"
    }
}
