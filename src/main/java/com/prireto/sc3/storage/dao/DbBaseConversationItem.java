/*
 * Represents one row of DB_BASE_CONVERSATION_ITEM. Public fields hold its eighteen columns, and
 * static SqlProperty descriptors give each column's ordinal, Java type, field name, key flag,
 * column name and table. The contact and conversation relations are loaded lazily through the
 * session's DAOs and cached together with the foreign key they were loaded for, so changing
 * contactId or conversationId makes the next getter call reload. The setters work the other way:
 * they copy the related object's id into the foreign key and mark the cache current. A getter
 * whose cache is stale throws DaoException when session is null.
 */
package com.prireto.sc3.storage.dao;

import com.soltavia.csg4.typed_query.SqlProperty;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;

/**
 * session is transient, so Java serialization does not restore it; a deserialized item throws
 * DaoException from any relation getter whose cache no longer matches its key.
 */
public class DbBaseConversationItem extends BaseConversationItem implements Serializable {
    public static final SqlProperty Id = new SqlProperty(0, Long.class, "id", true, "_id", "DB_BASE_CONVERSATION_ITEM");
    public static final SqlProperty TypeCode = new SqlProperty(1, int.class, "typeCode", false, "TYPE_CODE", "DB_BASE_CONVERSATION_ITEM");
    public static final SqlProperty SubTypeCode = new SqlProperty(2, Integer.class, "subTypeCode", false, "SUB_TYPE_CODE", "DB_BASE_CONVERSATION_ITEM");
    public static final SqlProperty Incoming = new SqlProperty(3, boolean.class, "incoming", false, "INCOMING", "DB_BASE_CONVERSATION_ITEM");

    // Columns without a constant of their own are still constructed, in column order
    static {
        // Static blocks and static field initializers run in textual order, so interleaving them
        // keeps construction in ordinal order from 0 through 17.
        new SqlProperty(4, Date.class, "timestampServer", false, "TIMESTAMP_SERVER", "DB_BASE_CONVERSATION_ITEM");
    }

    public static final SqlProperty TimestampCreated = new SqlProperty(5, Date.class, "timestampCreated", false, "TIMESTAMP_CREATED", "DB_BASE_CONVERSATION_ITEM");

    static {
        new SqlProperty(6, String.class, "requestId", false, "REQUEST_ID", "DB_BASE_CONVERSATION_ITEM");
        new SqlProperty(7, String.class, "guid", false, "GUID", "DB_BASE_CONVERSATION_ITEM");
        new SqlProperty(8, Date.class, "timestampGate", false, "TIMESTAMP_GATE", "DB_BASE_CONVERSATION_ITEM");
        new SqlProperty(9, Date.class, "timestampTombstone", false, "TIMESTAMP_TOMBSTONE", "DB_BASE_CONVERSATION_ITEM");
        new SqlProperty(10, Date.class, "timestampReceived", false, "TIMESTAMP_RECEIVED", "DB_BASE_CONVERSATION_ITEM");
        new SqlProperty(11, Date.class, "timestampRead", false, "TIMESTAMP_READ", "DB_BASE_CONVERSATION_ITEM");
    }

    public static final SqlProperty Read = new SqlProperty(12, boolean.class, "read", false, "READ", "DB_BASE_CONVERSATION_ITEM");
    public static final SqlProperty BehalfOfUid = new SqlProperty(13, String.class, "behalfOfUid", false, "BEHALF_OF_UID", "DB_BASE_CONVERSATION_ITEM");
    public static final SqlProperty StatusCode = new SqlProperty(14, Integer.class, "statusCode", false, "STATUS_CODE", "DB_BASE_CONVERSATION_ITEM");
    public static final SqlProperty ConversationId = new SqlProperty(15, long.class, "conversationId", false, "CONVERSATION_ID", "DB_BASE_CONVERSATION_ITEM");

    static {
        new SqlProperty(16, Long.class, "contactId", false, "CONTACT_ID", "DB_BASE_CONVERSATION_ITEM");
        new SqlProperty(17, long.class, "ecsNotificationId", false, "ECS_NOTIFICATION_ID", "DB_BASE_CONVERSATION_ITEM");
    }


    /**
     * Fields mirror the columns in ordinal order, from id at 0 to ecsNotificationId at 17. Boxed
     * types can hold NULL, while primitives such as typeCode and conversationId cannot.
     */
    public Long id;
    public int typeCode;
    public Integer subTypeCode;
    public boolean incoming;
    public Date timestampServer;
    public Date timestampCreated;
    public String requestId;
    public String guid;
    public Date timestampGate;
    public Date timestampTombstone;
    public Date timestampReceived;
    public Date timestampRead;
    public boolean read;
    public String behalfOfUid;
    public Integer statusCode;
    public long conversationId;
    public Long contactId;
    public long ecsNotificationId;


    /**
     * Used to resolve relations
     */
    public transient DaoSession session;


    /**
     * Records which contactId the cached contact belongs to; null means no contact has been
     * resolved yet.
     */
    public Long contactIdKey;
    public DbContact contact;
    /**
     * Plays the same role for conversation and conversationId.
     */
    public Long conversationIdKey;
    public DbConversation conversation;


    public DbBaseConversationItem() {
    }

    /**
     * Parameters follow column ordinals 0 to 17. The relation caches start empty, so the first
     * getter call triggers a load.
     */
    public DbBaseConversationItem(Long id, int typeCode, Integer subTypeCode, boolean incoming, Date timestampServer, Date timestampCreated, String requestId, String guid, Date timestampGate, Date timestampTombstone, Date timestampReceived, Date timestampRead, boolean read, String behalfOfUid, Integer statusCode, long conversationId, Long contactId, long ecsNotificationId) {
        this.id = id;
        this.typeCode = typeCode;
        this.subTypeCode = subTypeCode;
        this.incoming = incoming;
        this.timestampServer = timestampServer;
        this.timestampCreated = timestampCreated;
        this.requestId = requestId;
        this.guid = guid;
        this.timestampGate = timestampGate;
        this.timestampTombstone = timestampTombstone;
        this.timestampReceived = timestampReceived;
        this.timestampRead = timestampRead;
        this.read = read;
        this.behalfOfUid = behalfOfUid;
        this.statusCode = statusCode;
        this.conversationId = conversationId;
        this.contactId = contactId;
        this.ecsNotificationId = ecsNotificationId;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public int getTypeCode() {
        return typeCode;
    }

    @Override
    public long getConversationId() {
        return conversationId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Override
    public DbContact getSenderContact() {
        // Example: with contactId 5 and contactIdKey 5, the cached contact is returned; if
        // contactId changes to 7, the equals test fails and contact 7 is loaded. A null contactId
        // leaves contactIdKey null after loading, so each call loads again.
        Long __key = this.contactId;
        if (contactIdKey == null || !contactIdKey.equals(__key)) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DbContactDao targetDao = session.contactDao;
            // The load runs outside the lock. Only the paired write of contact and its key is
            // synchronized, on the same lock setContact takes.
            DbContact contactNew = targetDao.load(__key);
            synchronized (this) {
                contact = contactNew;
                contactIdKey = __key;
            }
        }
        return contact;
    }

    @Override
    public void setContact(DbContact contact) {
        synchronized (this) {
            this.contact = contact;
            // contact must be non-null because its id is read. The key is marked current, so the
            // next getSenderContact returns this object without a load.
            contactId = contact.id;
            contactIdKey = contactId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Override
    public DbConversation getConversation() {
        // The primitive conversationId is boxed to Long for equals, so values are compared: key 12
        // matches a cached key of 12.
        long __key = this.conversationId;
        if (conversationIdKey == null || !conversationIdKey.equals(__key)) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DbConversationDao targetDao = session.conversationDao;
            DbConversation conversationNew = targetDao.load(__key);
            synchronized (this) {
                conversation = conversationNew;
                conversationIdKey = __key;
            }
        }
        return conversation;
    }

    @Override
    public void setConversation(DbConversation conversation) {
        // conversationId is a primitive long and has no null value to store, so a null
        // conversation is rejected before any field changes.
        if (conversation == null) {
            throw new DaoException("To-one property 'conversationId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.conversation = conversation;
            // Copies the conversation's id into the foreign key and marks the cache current, so
            // getConversation returns this object without a load.
            conversationId = conversation.id;
            conversationIdKey = conversationId;
        }
    }

    @Override
    public void initialize() {

    }

    @Override
    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }
}
