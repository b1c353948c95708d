/*
 * Carries the ids of changed conversation items and their conversation to event listeners.
 */
package com.soltavia.csg4.services.messaging

data class CsgMessagingEventDTO(
    val itemId: List<Long>,
    val conversationId: Long
)
