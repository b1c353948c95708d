/*
 * Maps DbBaseConversationItem entities to and from the DB_BASE_CONVERSATION_ITEM table, which has
 * eighteen columns. bindValues writes an entity into a reusable SQLCipher statement, readKey and
 * readEntity rebuild the key or the whole entity from a cursor row, and updateKeyAfterInsert
 * copies a new row id back into the entity. attachEntity gives each entity the shared DaoSession
 * held in the session field. Every conversion path relies on one column order, fixed by
 * Properties: column ordinal n is cursor offset n and statement parameter n + 1.
 */
package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteStatement;

/** 
 * DAO for table "DB_BASE_CONVERSATION_ITEM".
*/
public class DbBaseConversationItemDao extends CsgAbstractDao {

    public static final String TABLENAME = "DB_BASE_CONVERSATION_ITEM";

    /**
     * Properties of entity DbBaseConversationItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 17 match the cursor offsets in readEntity and are one less than the bind
         * indices in bindValues, so reordering a property means changing all three places
         * together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive type (int, boolean, long) marks a column that bindValues always binds and
         * readEntity reads without a null check, while a boxed type such as Integer or Long marks
         * a nullable column.
         */
        public final static Property TypeCode = new Property(1, int.class, "typeCode", false, "TYPE_CODE");
        public final static Property SubTypeCode = new Property(2, Integer.class, "subTypeCode", false, "SUB_TYPE_CODE");
        /**
         * Booleans are stored as 1 or 0, and readEntity treats any nonzero value as true.
         */
        public final static Property Incoming = new Property(3, boolean.class, "incoming", false, "INCOMING");
        /**
         * Dates are stored as milliseconds since the epoch, so a Date 1.5 seconds after the epoch
         * is stored as 1500.
         */
        public final static Property TimestampServer = new Property(4, java.util.Date.class, "timestampServer", false, "TIMESTAMP_SERVER");
        /**
         * timestampCreated is the only Date column handled as required: bindValues calls getTime
         * on it without a null check, and readEntity always builds a Date for it.
         */
        public final static Property TimestampCreated = new Property(5, java.util.Date.class, "timestampCreated", false, "TIMESTAMP_CREATED");
        public final static Property RequestId = new Property(6, String.class, "requestId", false, "REQUEST_ID");
        public final static Property Guid = new Property(7, String.class, "guid", false, "GUID");
        public final static Property TimestampGate = new Property(8, java.util.Date.class, "timestampGate", false, "TIMESTAMP_GATE");
        public final static Property TimestampTombstone = new Property(9, java.util.Date.class, "timestampTombstone", false, "TIMESTAMP_TOMBSTONE");
        public final static Property TimestampReceived = new Property(10, java.util.Date.class, "timestampReceived", false, "TIMESTAMP_RECEIVED");
        public final static Property TimestampRead = new Property(11, java.util.Date.class, "timestampRead", false, "TIMESTAMP_READ");
        public final static Property Read = new Property(12, boolean.class, "read", false, "READ");
        public final static Property BehalfOfUid = new Property(13, String.class, "behalfOfUid", false, "BEHALF_OF_UID");
        public final static Property StatusCode = new Property(14, Integer.class, "statusCode", false, "STATUS_CODE");
        public final static Property ConversationId = new Property(15, long.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property ContactId = new Property(16, Long.class, "contactId", false, "CONTACT_ID");
        public final static Property EcsNotificationId = new Property(17, long.class, "ecsNotificationId", false, "ECS_NOTIFICATION_ID");
    };

    /**
     * Session that attachEntity hands to every entity.
     */
    public DaoSession session;

    public DbBaseConversationItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /** Binds the entity's columns to the statement, in column order. */
    @Override
    public void bindValues(SQLiteStatement stmt, Object object) {
        // Any object that is not a DbBaseConversationItem causes a ClassCastException here.
        DbBaseConversationItem entity = (DbBaseConversationItem) object;
        // The statement is reused across entities, so clearing it makes each skipped nullable
        // parameter below bind as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.id;
        // A null id leaves parameter 1 unbound, so it is written as NULL.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind index is the property ordinal plus one, so typeCode (ordinal 1) goes to parameter
        // 2.
        stmt.bindLong(2, entity.typeCode);
 
        Integer subTypeCode = entity.subTypeCode;
        if (subTypeCode != null) {
            stmt.bindLong(3, subTypeCode);
        }
        stmt.bindLong(4, entity.incoming ? 1L: 0L);
 
        java.util.Date timestampServer = entity.timestampServer;
        if (timestampServer != null) {
            stmt.bindLong(5, timestampServer.getTime());
        }
        // The entity must have timestampCreated set, because a null value throws
        // NullPointerException here.
        stmt.bindLong(6, entity.timestampCreated.getTime());
 
        String requestId = entity.requestId;
        if (requestId != null) {
            stmt.bindString(7, requestId);
        }
 
        String guid = entity.guid;
        if (guid != null) {
            stmt.bindString(8, guid);
        }
 
        java.util.Date timestampGate = entity.timestampGate;
        if (timestampGate != null) {
            stmt.bindLong(9, timestampGate.getTime());
        }
 
        java.util.Date timestampTombstone = entity.timestampTombstone;
        if (timestampTombstone != null) {
            stmt.bindLong(10, timestampTombstone.getTime());
        }
 
        java.util.Date timestampReceived = entity.timestampReceived;
        if (timestampReceived != null) {
            stmt.bindLong(11, timestampReceived.getTime());
        }
 
        java.util.Date timestampRead = entity.timestampRead;
        if (timestampRead != null) {
            stmt.bindLong(12, timestampRead.getTime());
        }
        stmt.bindLong(13, entity.read ? 1L: 0L);
 
        String behalfOfUid = entity.behalfOfUid;
        if (behalfOfUid != null) {
            stmt.bindString(14, behalfOfUid);
        }
 
        Integer statusCode = entity.statusCode;
        if (statusCode != null) {
            stmt.bindLong(15, statusCode);
        }
        // conversationId and ecsNotificationId are primitives, so they are always bound, with 0
        // for an entity that never set them.
        stmt.bindLong(16, entity.conversationId);
 
        Long contactId = entity.contactId;
        if (contactId != null) {
            stmt.bindLong(17, contactId);
        }
        stmt.bindLong(18, entity.ecsNotificationId);
    }

    /** Reads the primary key at the given cursor offset. */
    @Override
    public Object readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, and a NULL there yields a null key
        // instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Reads an entity from the cursor row, starting at the given offset. */
    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, and each read is relative to offset, so the
        // entity can be read from a row whose columns start partway along. Nullable columns check
        // isNull first, because getInt or getLong cannot return null.
        DbBaseConversationItem entity = new DbBaseConversationItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // typeCode
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // subTypeCode
            cursor.getShort(offset + 3) != 0, // incoming
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // timestampServer
            new java.util.Date(cursor.getLong(offset + 5)), // timestampCreated
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // requestId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // guid
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // timestampGate
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // timestampTombstone
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // timestampReceived
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // timestampRead
            cursor.getShort(offset + 12) != 0, // read
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // behalfOfUid
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // statusCode
            cursor.getLong(offset + 15), // conversationId
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // contactId
            cursor.getLong(offset + 17) // ecsNotificationId
        );
        return entity;
    }
    
    /** Stores the new row id as the entity's key. */
    @Override
    public Object updateKeyAfterInsert(Object entity, long rowId) {
        ((DbBaseConversationItem) entity).id = rowId;
        // The inserted row id becomes both the entity's id and the returned key.
        return rowId;
    }
    
    /** Returns the entity's key, or null when there is no entity. */
    @Override
    public Object getKey(Object object) {
        // A null argument gives a null key, and so does an entity that has not been inserted yet,
        // since its id is still null.
        DbBaseConversationItem entity = (DbBaseConversationItem) object;
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }
    
    /** Attaches the DAO session to the entity. */
    @Override
    public void attachEntity(Object entity) {
        ((DbBaseConversationItem)entity).session = session;
    }
}
