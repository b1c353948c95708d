/*
 * Declares the shared shape of conversation messages: read-only message facts and mutable display
 * flags. It also supplies defaults for timeMillis, built from type and id, and for
 * hasGroupMemberData.
 */
package com.soltavia.csg4.services.messaging.dto

import com.prireto.sc3.modules.messaging.MessageType
import com.prireto.sc3.storage.dao.DbMessageStatus
import com.prireto.sc3.utils.Utils

interface CsgMessage : CsgConversationItem {
    val type: MessageType
    val status: DbMessageStatus
    val incoming: Boolean
    val groupMemberUid: String?
    val read: Boolean

    // Type ordinal (plus one) joined with the id
    override val timeMillis: Long
        get() = Utils.joinLongs(type.ordinal + 1L, id)

    var showBubbleTail: Boolean
    var showMemberName: Boolean
    var selectionEnabled: Boolean
    var selected: Boolean
    var groupMemberData: CsgGroupMemberData?
    fun hasGroupMemberData(): Boolean {
        return groupMemberData != null
    }
}
