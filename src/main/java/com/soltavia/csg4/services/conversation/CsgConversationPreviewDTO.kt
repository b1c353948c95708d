package com.soltavia.csg4.services.conversation

/**
 * The newest item of a conversation, as read by [CsgConversationPreviewLoader] for its preview.
 */
class CsgConversationPreviewDTO(
    val itemType: Int,
    val senderUid: String?,
    val content: String?,
    val timestampSort: Long,
    val timestampSent: Long,
    val isIncoming: Boolean,
    val keyExchangeType: Int
)
