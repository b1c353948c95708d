/*
 * Maps the conversation-item timestamp onto timestampCreated by casting this to
 * DbBaseConversationItem, so every concrete subclass must be one or a ClassCastException is
 * thrown.
 */
package com.prireto.sc3.storage.dao;

import java.util.Date;

/**
 * Global time stamp for all conversation items
 */
public abstract class BaseConversationItem extends DbConversationItem {

    @Override
    public final Date getTimestamp() {
        return ((DbBaseConversationItem) this).timestampCreated;
    }

    @Override
    public final void setTimestamp(Date timestamp) {
        ((DbBaseConversationItem) this).timestampCreated = timestamp;
    }
}
