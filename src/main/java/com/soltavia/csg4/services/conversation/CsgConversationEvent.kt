/*
 * Names the two kinds of change a conversation can undergo.
 */
package com.soltavia.csg4.services.conversation

enum class CsgConversationEvent {
    CONV_UPDATED, CONV_DELETED
}
