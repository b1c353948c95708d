/*
 * Event naming an archived conversation by its string id.
 */
package com.prireto.sc3.eventbus.events.conversations;

public class ConversationArchivedEvent {
    public String conversationId;

    public ConversationArchivedEvent(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Requires exactly the same class, not a subclass, and treats two null ids as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConversationArchivedEvent that = (ConversationArchivedEvent) o;

        return conversationId != null
                ? conversationId.equals(that.conversationId)
                : that.conversationId == null;
    }
}
