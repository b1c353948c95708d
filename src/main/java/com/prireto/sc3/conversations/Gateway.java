/*
 * Listens on the default EventBus for status changes of outgoing conversation items. It reacts
 * only to key exchange items whose contact passes isEligibleContact. For KEY_UP exchanges, an
 * expired or failed send is copied onto the conversation's pending items through
 * ConversationsAgent. For any other key type, a delivered exchange releases the conversation's
 * queued items for sending.
 */
package com.prireto.sc3.conversations;

import com.prireto.sc3.eventbus.events.conversations.OnOutgoingItemStatusUpdatedEvent;
import com.prireto.sc3.storage.StorageAgent;
import com.prireto.sc3.storage.dao.DbContact;
import com.prireto.sc3.storage.dao.DbContactStatus;
import com.prireto.sc3.storage.dao.DbConversation;
import com.prireto.sc3.storage.dao.DbConversationItem;
import com.prireto.sc3.storage.dao.DbConversationItemType;
import com.prireto.sc3.storage.dao.DbKeyExchange;
import com.prireto.sc3.storage.dao.DbKeyExchangeType;
import com.prireto.sc3.storage.dao.DbMessageStatus;

import de.greenrobot.event.EventBus;

import org.koin.java.KoinJavaComponent;

public class Gateway {

    /**
     * The isRegistered check avoids registering the same object twice, which EventBus refuses with
     * an exception.
     */
    public Gateway() {
        EventBus bus = EventBus.getDefault();
        //register to events
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    /**
     * True only for a non-null contact whose status has none of three flags set: the two tested
     * through DbContactStatus and bit value 8 tested directly. For example, a status with bit 8
     * set gives false whatever the other flags are.
     */
    public boolean isEligibleContact(DbContact contact) {
        return contact != null && !(DbContactStatus.hasFlag10(contact.contactStatus)
                || DbContactStatus.hasFlag4(contact.contactStatus)
                || (contact.contactStatus & 8) != 0);
    }

    /**
     * EventBus delivers each posted OnOutgoingItemStatusUpdatedEvent here by method name. The cast
     * to DbKeyExchange is only reached after the item type is confirmed as KEY_EXCHANGE.
     */
    public void onEvent(OnOutgoingItemStatusUpdatedEvent messageNotificationEvent) {
        DbConversationItem item = messageNotificationEvent.item;
        DbContact contact = item.getContact();
        if (isEligibleContact(contact)) {
            if (item.getItemType() == DbConversationItemType.KEY_EXCHANGE) {
                DbKeyExchange keyExchange = (DbKeyExchange) item;
                if (keyExchange.getKeyType() == DbKeyExchangeType.KEY_UP) {
                    // Only EXPIRED and SENDFAILED are passed on; any other reported status for a
                    // KEY_UP item is ignored.
                    if (messageNotificationEvent.status == DbMessageStatus.EXPIRED) {
                        KoinJavaComponent.get(ConversationsAgent.class).updatePendingStatus(messageNotificationEvent.item.getConversation(), DbMessageStatus.EXPIRED);
                    }
                    if (messageNotificationEvent.status == DbMessageStatus.SENDFAILED) {
                        KoinJavaComponent.get(ConversationsAgent.class).updatePendingStatus(messageNotificationEvent.item.getConversation(), DbMessageStatus.SENDFAILED);
                    }
                } else {
                    // Here the item's own stored status is checked, not the status carried by the
                    // event.
                    DbMessageStatus status = keyExchange.getStatus();
                    if (status == DbMessageStatus.DELIVERED) {
                        StorageAgent storageAgent = KoinJavaComponent.get(StorageAgent.class);
                        // The conversation is looked up by the contact's id rather than taken from
                        // the item.
                        DbConversation conversation = storageAgent.getConversationRepository().findConversationByKey(contact.id);
                        // The key exchange was delivered; enqueue the conversation's pending items
                        KoinJavaComponent.get(ConversationsAgent.class).enqueuePendingItems(conversation.id);
                    }
                }
            }
        }
    }
}
