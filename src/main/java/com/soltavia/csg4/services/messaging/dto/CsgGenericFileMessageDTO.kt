/*
 * Carries one generic file message as a data class implementing CsgAttachmentMessage, with a
 * nullable fileName and fileSize. All of its state, including progress and the display flags, sits
 * in the constructor. That state therefore takes part in equals, hashCode and copy, so setting a
 * var such as selected changes equality.
 */
package com.soltavia.csg4.services.messaging.dto

import androidx.lifecycle.LiveData
import com.prireto.sc3.modules.messaging.MessageType
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.storage.dao.DbMessageStatus
import java.util.Date

data class CsgGenericFileMessageDTO(
    override val id: Long,
    override val timestampCreated: Date,
    override val timestampSent: Date,
    override val incoming: Boolean,
    override val status: DbMessageStatus,
    override val attachmentStatus: DbAttachmentStatus,
    override val isLegacyScore: Boolean,
    override val read: Boolean,
    override val groupMemberUid: String?,
    val fileName: String?,
    val fileSize: Long?,
    override var progress: LiveData<Long>? = null,
    override var selected: Boolean = false,
    override var selectionEnabled: Boolean = false,
    override var showBubbleTail: Boolean = false,
    override var showMemberName: Boolean = false,
    override var groupMemberData: CsgGroupMemberData? = null
) : CsgAttachmentMessage {
    /**
     * Fixed in the body, so every instance reports GENERIC_FILE.
     */
    override val type: MessageType = MessageType.GENERIC_FILE
}
