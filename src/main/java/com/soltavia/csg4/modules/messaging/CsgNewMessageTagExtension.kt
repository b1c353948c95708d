/*
 * Inserts a new-message tag after the last unread message. That message's id is chosen only on the
 * first extend call and reused afterwards, so later changes to read state don't move the tag.
 */
package com.soltavia.csg4.modules.messaging

import com.soltavia.csg4.CsgListExtension
import com.soltavia.csg4.services.messaging.dto.CsgConversationItem
import com.soltavia.csg4.services.messaging.dto.CsgMessage
import com.soltavia.csg4.services.messaging.dto.CsgNewMessageTagDTO

class CsgNewMessageTagExtension : CsgListExtension<CsgConversationItem> {
    var lastMessageId: Long? = null
    var pendingInit = true

    override fun extend(list: MutableList<CsgConversationItem>) {
        if (pendingInit) {
            pendingInit = false
            lastMessageId = list
                .filterIsInstance<CsgMessage>()
                .findLast { !it.read }
                ?.id
        }

        if (lastMessageId == null) {
            return
        }

        val lastMessage = list.find { it.id == lastMessageId }
        if (lastMessage == null) {
            // With the id cleared and pendingInit already false, no tag is ever inserted again.
            lastMessageId = null
            return
        }

        val index = list.indexOf(lastMessage)
        val newMessageTag = CsgNewMessageTagDTO(
            timestampCreated = lastMessage.timestampCreated,
            timestampSent = lastMessage.timestampSent
        )

        // The tag goes directly after the anchor, so an anchor at index 4 puts the tag at index 5.
        list.add(index + 1, newMessageTag)
    }
}
