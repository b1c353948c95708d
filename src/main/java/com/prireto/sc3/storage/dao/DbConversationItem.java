/*
 * Abstract base for conversation entries, where each subclass supplies storage of id, timestamp,
 * direction, conversation, contact and type code. The base sets construction defaults and derives
 * the item type and message type from the subclass's type code.
 */
package com.prireto.sc3.storage.dao;

import com.prireto.sc3.modules.messaging.MessageType;

import java.util.Date;

public abstract class DbConversationItem {

    public abstract Long getId();

    public abstract Date getTimestamp();

    public abstract void setTimestamp(Date timestamp);

    public abstract void setIncoming(boolean incoming);

    public abstract void setConversation(DbConversation conv);

    public abstract void setContact(DbContact toContact);

    public abstract long getConversationId();

    public abstract DbContact getSenderContact();

    public abstract DbConversation getConversation();

    public abstract int getTypeCode();

    public DbContact getContact(){
        return getConversation() == null ? null : getConversation().getContact();
    }

    public DbConversationItem(){
        // initialize is abstract and runs here, before a subclass's own field initializers and
        // constructor body.
        initialize();
    }

    /**
     * The timestamp is the moment of construction; a contact is set only for incoming items.
     */
    public DbConversationItem(boolean incoming, DbConversation conversation, DbContact contact){
        // this() comes first so that initialize runs before the setters, and these values then
        // overwrite whatever initialize set.
        this();
        setIncoming(incoming);
        setTimestamp(new Date());
        if (conversation != null){
            setConversation(conversation);
        }
        if (incoming && contact != null){
            setContact(contact);
        }
    }

    public abstract void initialize();

    public DbConversationItemType getItemType(){
        return DbConversationItemType.getType(getTypeCode());
    }

    public MessageType getMessageType(){
        if(this instanceof DbAttachment){
            DbAttachment attachment = (DbAttachment)this;
            // Attachments pass their file name and MIME type so the message type can depend on
            // them; other items pass nulls.
            return MessageType.getMessageType(getTypeCode(), attachment.fileName, attachment.mimeType);
        }
        return MessageType.getMessageType(getTypeCode(), null, null);
    }
}
