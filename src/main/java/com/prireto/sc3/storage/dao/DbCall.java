/*
 * Represents a call entry in a conversation, stored in the DB_CALL table. Its public fields mirror
 * the fourteen columns, and the SqlProperty constants describe those columns for typed queries.
 * DbCallDao.readEntity rebuilds a row through the full constructor, while the other constructor
 * creates a new call from a disconnect cause and a start time. The conversation and the sender
 * contact are loaded lazily through the attached DaoSession and cached together with the id they
 * were loaded for, so a changed id causes a reload. The setters keep the object, its id field and
 * the cached id in step under the instance lock.
 */
package com.prireto.sc3.storage.dao;

import com.soltavia.csg4.services.call.CsgDisconnectCause;
import com.soltavia.csg4.typed_query.SqlProperty;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;

public class DbCall extends DbConversationItem implements Serializable {
    /**
     * Ordinals and column names match DbCallDao.Properties, and each constant also carries the
     * table name.
     */
    static public final SqlProperty Id = new SqlProperty(0, Long.class, "id", true, "_id", DbCallDao.TABLENAME);
    static public final SqlProperty Type = new SqlProperty(1, int.class, "type", false, "TYPE", DbCallDao.TABLENAME);
    static public final SqlProperty Incoming = new SqlProperty(2, boolean.class, "incoming", false, "INCOMING", DbCallDao.TABLENAME);
    static public final SqlProperty TimestampServer = new SqlProperty(3, java.util.Date.class, "timestampServer", false, "TIMESTAMP_SERVER", DbCallDao.TABLENAME);
    static public final SqlProperty TimestampSort = new SqlProperty(4, java.util.Date.class, "timestampSort", false, "TIMESTAMP_SORT", DbCallDao.TABLENAME);
    static public final SqlProperty ConversationId = new SqlProperty(5, long.class, "conversationId", false, "CONVERSATION_ID", DbCallDao.TABLENAME);

    // Column without a stored property.
    static {
        new SqlProperty(6, Long.class, "contactId", false, "CONTACT_ID", DbCallDao.TABLENAME);
    }

    static public final SqlProperty DisconnectCause = new SqlProperty(7, int.class, "disconnectCause", false, "DISCONNECT_CAUSE", DbCallDao.TABLENAME);

    // Columns without a stored property.
    static {
        new SqlProperty(8, String.class, "ip", false, "IP", DbCallDao.TABLENAME);
        new SqlProperty(9, Integer.class, "port", false, "PORT", DbCallDao.TABLENAME);
    }

    static public final SqlProperty TimestampStarted = new SqlProperty(10, java.util.Date.class, "timestampStarted", false, "TIMESTAMP_STARTED", DbCallDao.TABLENAME);
    static public final SqlProperty Duration = new SqlProperty(11, Integer.class, "duration", false, "DURATION", DbCallDao.TABLENAME);
    static public final SqlProperty Read = new SqlProperty(12, boolean.class, "read", false, "READ", DbCallDao.TABLENAME);
    static public final SqlProperty IsVideoCall = new SqlProperty(13, boolean.class, "isVideoCall", false, "IS_VIDEO_CALL", DbCallDao.TABLENAME);

    /**
     * Leaves every field at its default value, so timestampSort must be set before insert, because
     * DbCallDao.bindValues calls getTime on it.
     */
    public DbCall() {
    }

    /**
     * Argument order is the column order, which DbCallDao.readEntity relies on when it rebuilds a
     * row.
     */
    public DbCall(Long id, int type, boolean incoming, Date timestampServer, Date timestampSort, long conversationId, Long contactId, int disconnectCause, String ip, Integer port, Date timestampStarted, Integer duration, boolean read, boolean isVideoCall) {
        this.id = id;
        this.type = type;
        this.incoming = incoming;
        this.timestampServer = timestampServer;
        this.timestampSort = timestampSort;
        this.conversationId = conversationId;
        this.contactId = contactId;
        this.disconnectCause = disconnectCause;
        this.ip = ip;
        this.port = port;
        this.timestampStarted = timestampStarted;
        this.duration = duration;
        this.read = read;
        this.isVideoCall = isVideoCall;
    }

    /**
     * The caller must pass a non-null disconnectCause and isVideoCall, because the code is read
     * from the first and the second is unboxed into a primitive.
     */
    public DbCall(boolean incoming, DbConversation conversation, DbContact sender, CsgDisconnectCause disconnectCause, Date timestampStarted, Integer duration, Boolean isVideoCall) {
        super(incoming, conversation, sender);
        this.duration = duration;
        this.timestampStarted = timestampStarted;
        this.disconnectCause = disconnectCause.getCode();
        // timestampServer records the local creation time, while the sort time is the call's start
        // time.
        this.timestampServer = new Date();
        // getTimestamp returns this value, so calls sort by when they started, and a null
        // timestampStarted would fail at insert.
        this.timestampSort = timestampStarted;
        this.isVideoCall = isVideoCall;
    }

    public Long id;
    public int type;
    public boolean incoming;
    public Date timestampServer;
    public Date timestampSort;
    public long conversationId;
    public Long contactId;
    public int disconnectCause;
    public String ip;
    public Integer port;
    public Date timestampStarted;
    public Integer duration;
    public boolean read;
    public boolean isVideoCall;

    @Override
    public long getConversationId() {
        return conversationId;
    }

    /**
     * Because this field is transient, it is null after deserialization, and the lazy getters
     * throw DaoException until the entity is attached again.
     */
    public transient DaoSession session;

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public Date getTimestamp() {
        // The conversation-item timestamp is the sort time, not the server or start time.
        return timestampSort;
    }

    @Override
    public int getTypeCode() {
        return type;
    }

    @Override
    public void setContact(DbContact contact) {
        // Setting the object, the id field and the cached id together means getSenderContact
        // returns this contact without a database load; a null contact throws
        // NullPointerException.
        synchronized (this) {
            this.contact = contact;
            Long contactId = contact.id;
            this.contactId = contactId;
            cachedContactId = contactId;
        }
    }

    @Override
    public void setConversation(DbConversation conversation) {
        synchronized (this) {
            // Storing the cached id along with the object lets getConversation skip the load for
            // this conversation.
            this.conversation = conversation;
            long conversationId = conversation.id;
            this.conversationId = conversationId;
            cachedConversationId = conversationId;
        }
    }

    @Override
    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    @Override
    public void setTimestamp(Date timestamp) {
        timestampSort = timestamp;
    }

    @Override
    public void initialize() {
        // Marks the entity as a call by storing the code of the CALL item type in the TYPE column.
        type = DbConversationItemType.CALL.getCode();
    }

    /** Loads the sender contact lazily and caches it until the contact id changes. */
    @Override
    public DbContact getSenderContact() {
        // Reading the field once keeps the comparison and the load on the same id even if another
        // thread changes contactId in between.
        Long _contactId = this.contactId;
        // For example, if contactId is 7 and the cached id is 5, the contact is reloaded; once
        // both are 7, the cached contact is returned.
        if (cachedContactId == null || !cachedContactId.equals(_contactId)) {
            DaoSession daoSession = session;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, so two threads may both load, and the last one to
            // enter the lock sets the cached value.
            DbContact contactNew = daoSession.contactDao.load(_contactId);
            synchronized (this) {
                contact = contactNew;
                cachedContactId = _contactId;
            }
        }
        return contact;
    }

    /** Loads the conversation lazily and caches it until the conversation id changes. */
    @Override
    public DbConversation getConversation() {
        long _conversationId = this.conversationId;
        // The primitive id is boxed, so equals compares by value, and a null cached id means the
        // conversation has not been loaded yet.
        if (cachedConversationId == null || !cachedConversationId.equals(_conversationId)) {
            DaoSession daoSession = session;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DbConversation conversationNew = daoSession.conversationDao.load(_conversationId);
            synchronized (this) {
                conversation = conversationNew;
                cachedConversationId = _conversationId;
            }
        }
        return conversation;
    }

    public DbConversation conversation;
    /**
     * Id that the conversation field was loaded or set for, compared against conversationId to
     * decide whether to reload.
     */
    public Long cachedConversationId;
    public DbContact contact;
    public Long cachedContactId;
}
