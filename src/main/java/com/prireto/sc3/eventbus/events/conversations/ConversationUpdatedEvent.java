/*
 * Event carrying an updated conversation; equals matches any other such event whose conversation
 * has the same id, whatever else changed.
 */
package com.prireto.sc3.eventbus.events.conversations;

import com.prireto.sc3.storage.dao.DbConversation;

public class ConversationUpdatedEvent {
    public final DbConversation conversation;

    public ConversationUpdatedEvent(DbConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConversationUpdatedEvent &&
                ((ConversationUpdatedEvent)o).conversation.id.equals(conversation.id);
    }
}
