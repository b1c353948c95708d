/*
 * Event identifying a deleted conversation by numeric id and string key.
 */
package com.prireto.sc3.eventbus.events.conversations;

public class ConversationDeletedEvent {
    public long conversationId;
    public String conversationKey;

    public ConversationDeletedEvent(long conversationId, String conversationKey) {
        this.conversationId = conversationId;
        this.conversationKey = conversationKey;
    }

    /**
     * Both fields must match: the ids are compared as primitives first, then the keys null-safely,
     * so (5, null) equals (5, null) but not (5, "a").
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConversationDeletedEvent that = (ConversationDeletedEvent) o;

        if (conversationId != that.conversationId) return false;
        return conversationKey != null
                ? conversationKey.equals(that.conversationKey)
                : that.conversationKey == null;
    }
}
