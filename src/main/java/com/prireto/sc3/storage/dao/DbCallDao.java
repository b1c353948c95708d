/*
 * Maps DbCall entities to and from the DB_CALL table, which has fourteen columns. bindValues fills
 * a reusable SQLCipher statement, readKey and readEntity rebuild a key or a DbCall from a cursor
 * row through its full constructor, and updateKeyAfterInsert stores a new row id in the entity.
 * attachEntity hands the DAO's session to each entity, which DbCall needs to load its conversation
 * and sender contact lazily.
 */
package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteStatement;

/** 
 * DAO for table "DB_CALL".
*/
public class DbCallDao extends CsgAbstractDao {

    public static final String TABLENAME = "DB_CALL";

    /**
     * Properties of entity DbCall.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor offset n and statement parameter n + 1, and the ordinals match the
         * SqlProperty constants declared in DbCall.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Incoming = new Property(2, boolean.class, "incoming", false, "INCOMING");
        public final static Property TimestampServer = new Property(3, java.util.Date.class, "timestampServer", false, "TIMESTAMP_SERVER");
        /**
         * timestampSort is a required Date column, unlike timestampServer and timestampStarted.
         */
        public final static Property TimestampSort = new Property(4, java.util.Date.class, "timestampSort", false, "TIMESTAMP_SORT");
        public final static Property ConversationId = new Property(5, long.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property ContactId = new Property(6, Long.class, "contactId", false, "CONTACT_ID");
        /**
         * disconnectCause holds the numeric code of a disconnect cause and is always bound.
         */
        public final static Property DisconnectCause = new Property(7, int.class, "disconnectCause", false, "DISCONNECT_CAUSE");
        public final static Property Ip = new Property(8, String.class, "ip", false, "IP");
        public final static Property Port = new Property(9, Integer.class, "port", false, "PORT");
        public final static Property TimestampStarted = new Property(10, java.util.Date.class, "timestampStarted", false, "TIMESTAMP_STARTED");
        public final static Property Duration = new Property(11, Integer.class, "duration", false, "DURATION");
        public final static Property Read = new Property(12, boolean.class, "read", false, "READ");
        public final static Property IsVideoCall = new Property(13, boolean.class, "isVideoCall", false, "IS_VIDEO_CALL");
    };

    /**
     * Session that attachEntity assigns to each loaded or inserted DbCall.
     */
    public DaoSession session;

    public DbCallDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /** Binds the entity's columns to the statement, in column order. */
    @Override
    public void bindValues(SQLiteStatement stmt, Object object) {
        // Any object that is not a DbCall causes a ClassCastException here.
        DbCall entity = (DbCall) object;
        // Clearing first makes every nullable parameter that is skipped below bind as NULL,
        // instead of keeping the value from the previous call written with this statement.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // type is always bound; DbCall.initialize sets it to the CALL code.
        stmt.bindLong(2, entity.type);
        stmt.bindLong(3, entity.incoming ? 1L: 0L);
 
        java.util.Date timestampServer = entity.timestampServer;
        if (timestampServer != null) {
            stmt.bindLong(4, timestampServer.getTime());
        }
        // A DbCall without timestampSort throws NullPointerException here, so the value must be
        // set before insert or update.
        stmt.bindLong(5, entity.timestampSort.getTime());
        stmt.bindLong(6, entity.conversationId);
 
        Long contactId = entity.contactId;
        if (contactId != null) {
            stmt.bindLong(7, contactId);
        }
        // The disconnect cause goes to parameter 8 because its ordinal is 7.
        stmt.bindLong(8, entity.disconnectCause);
 
        String ip = entity.ip;
        if (ip != null) {
            stmt.bindString(9, ip);
        }
 
        Integer port = entity.port;
        if (port != null) {
            stmt.bindLong(10, port);
        }
 
        java.util.Date timestampStarted = entity.timestampStarted;
        if (timestampStarted != null) {
            stmt.bindLong(11, timestampStarted.getTime());
        }
 
        Integer duration = entity.duration;
        if (duration != null) {
            stmt.bindLong(12, duration);
        }
        stmt.bindLong(13, entity.read ? 1L: 0L);
        // isVideoCall is stored as 1 or 0, and read back as true for any nonzero value.
        stmt.bindLong(14, entity.isVideoCall ? 1L: 0L);
    }

    /** Reads the primary key at the given cursor offset. */
    @Override
    public Object readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Reads an entity from the cursor row, starting at the given offset. */
    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before reading, and offset lets the call's
        // columns start anywhere in the row.
        DbCall entity = new DbCall( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getShort(offset + 2) != 0, // incoming
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // timestampServer
            new java.util.Date(cursor.getLong(offset + 4)), // timestampSort
            cursor.getLong(offset + 5), // conversationId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // contactId
            cursor.getInt(offset + 7), // disconnectCause
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ip
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // port
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // timestampStarted
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // duration
            cursor.getShort(offset + 12) != 0, // read
            cursor.getShort(offset + 13) != 0 // isVideoCall
        );
        return entity;
    }
    
    /** Stores the new row id as the entity's key. */
    @Override
    public Object updateKeyAfterInsert(Object entity, long rowId) {
        ((DbCall) entity).id = rowId;
        // The row id becomes both the entity's id and the returned key.
        return rowId;
    }
    
    /** Returns the entity's key, or null when there is no entity. */
    @Override
    public Object getKey(Object object) {
        // A null argument or a call not yet inserted both give a null key.
        DbCall entity = (DbCall) object;
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }
    
    /** Attaches the DAO session to the entity. */
    @Override
    public void attachEntity(Object entity) {
        ((DbCall)entity).session = session;
    }

}
