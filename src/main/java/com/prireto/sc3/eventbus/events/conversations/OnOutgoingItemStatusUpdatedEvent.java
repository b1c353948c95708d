/*
 * Event pairing an outgoing message item with its new status; it defines no equals, so instances
 * compare by identity.
 */
package com.prireto.sc3.eventbus.events.conversations;

import com.prireto.sc3.storage.dao.DbMessageApiItem;
import com.prireto.sc3.storage.dao.DbMessageStatus;

public class OnOutgoingItemStatusUpdatedEvent {

    public final DbMessageStatus status;
    public final DbMessageApiItem item;

    public OnOutgoingItemStatusUpdatedEvent(DbMessageStatus status, DbMessageApiItem item) {
        this.status = status;
        this.item = item;
    }
}
