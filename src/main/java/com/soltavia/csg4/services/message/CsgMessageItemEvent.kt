package com.soltavia.csg4.services.message

/**
 * Defines the message list events for a message service.
 */
enum class CsgMessageItemEvent {
    /**
     * ALL_MESSAGES_DELETED covers a bulk removal rather than a single item.
     */
    MESSAGE_ITEM_CREATED, MESSAGE_ITEM_UPDATED, MESSAGE_ITEM_DELETED, ALL_MESSAGES_DELETED
}
