package com.soltavia.csg4.modules.messaging

import com.soltavia.csg4.ScrollPosition

/**
 * Keeps the scroll position of each conversation in memory
 */
class MessagingScrollPositionPersistence {
    /**
     * Keyed by conversation id; only in memory, so positions are lost with this instance.
     */
    private val positions = mutableMapOf<Long, ScrollPosition>()

    /**
     * Null when no position is stored for the conversation.
     */
    fun getPosition(conversationId: Long): ScrollPosition? {
        return positions.get(conversationId)
    }

}
