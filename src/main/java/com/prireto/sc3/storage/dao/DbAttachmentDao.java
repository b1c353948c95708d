/*
 * Maps DbAttachment entities to rows of the DB_ATTACHMENT table in a SQLCipher database and back.
 * bindValues writes an entity's fields into statement parameters, readEntity rebuilds an entity
 * from a cursor row, and getKey, readKey and updateKeyAfterInsert handle the _id row key. Both
 * directions rely on one fixed column order, the ordinals in Properties, so a column that is added
 * or moved must change Properties, bindValues and readEntity together. loadDeep and
 * loadCurrentDeep extend this with one joined query that reads the attachment, its conversation
 * and its contact from a single row, using the session's conversation and contact DAOs.
 */
package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;

import java.util.Date;

import net.sqlcipher.database.SQLiteStatement;

/** 
 * DAO for table "DB_ATTACHMENT".
*/
public class DbAttachmentDao extends CsgAbstractDao<DbAttachment, Long> {

    /**
     * Must match the table named in loadDeep's hand-built FROM clause, which spells DB_ATTACHMENT
     * out instead of using this constant.
     */
    public static final String TABLENAME = "DB_ATTACHMENT";

    /**
     * Properties of entity DbAttachment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the cursor offset readEntity reads and one less than the parameter
         * bindValues writes, so TIMESTAMP_SORT at ordinal 4 is read at offset + 4 and bound at
         * parameter 5. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Incoming = new Property(2, boolean.class, "incoming", false, "INCOMING");
        public final static Property TimestampServer = new Property(3, Date.class, "timestampServer", false, "TIMESTAMP_SERVER");
        public final static Property TimestampSort = new Property(4, Date.class, "timestampSort", false, "TIMESTAMP_SORT");
        public final static Property ConversationId = new Property(5, long.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property ContactId = new Property(6, Long.class, "contactId", false, "CONTACT_ID");
        public final static Property RequestId = new Property(7, String.class, "requestId", false, "REQUEST_ID");
        public final static Property MessageStatus = new Property(8, int.class, "messageStatus", false, "MESSAGE_STATUS");
        public final static Property Guid = new Property(9, String.class, "guid", false, "GUID");
        public final static Property TimestampSent = new Property(10, Date.class, "timestampSent", false, "TIMESTAMP_SENT");
        public final static Property TimestampDelivered = new Property(11, Date.class, "timestampDelivered", false, "TIMESTAMP_DELIVERED");
        public final static Property TimestampReceived = new Property(12, Date.class, "timestampReceived", false, "TIMESTAMP_RECEIVED");
        public final static Property TimestampRead = new Property(13, Date.class, "timestampRead", false, "TIMESTAMP_READ");
        public final static Property Read = new Property(14, boolean.class, "read", false, "READ");
        public final static Property BehalfOfUid = new Property(15, String.class, "behalfOfUid", false, "BEHALF_OF_UID");
        public final static Property ArchiverRecipient = new Property(16, String.class, "archiverRecipient", false, "ARCHIVER_RECIPIENT");
        public final static Property ArchiverTimestamp = new Property(17, Double.class, "archiverTimestamp", false, "ARCHIVER_TIMESTAMP");
        public final static Property ArchiverMessageType = new Property(18, String.class, "archiverMessageType", false, "ARCHIVER_MESSAGE_TYPE");
        public final static Property Path = new Property(19, String.class, "path", false, "PATH");
        public final static Property AttachmentStatus = new Property(20, int.class, "attachmentStatus", false, "ATTACHMENT_STATUS");
        public final static Property ExportedUri = new Property(21, String.class, "exportedUri", false, "EXPORTED_URI");
        public final static Property Uri = new Property(22, String.class, "uri", false, "URI");
        public final static Property MimeType = new Property(23, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property Thumbnail = new Property(24, byte[].class, "thumbnail", false, "THUMBNAIL");
        public final static Property ImageQuality = new Property(25, Float.class, "imageQuality", false, "IMAGE_QUALITY");
        public final static Property FileSize = new Property(26, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property KeyMaterial = new Property(27, String.class, "keyMaterial", false, "KEY_MATERIAL");
        public final static Property AuthToken = new Property(28, String.class, "authToken", false, "AUTH_TOKEN");
        public final static Property Filename = new Property(29, String.class, "filename", false, "FILENAME");
        public final static Property TimestampCreated = new Property(30, Date.class, "timestampCreated", false, "TIMESTAMP_CREATED");
        public final static Property Ttl = new Property(31, Long.class, "ttl", false, "TTL");
        public final static Property AlreadyArchived = new Property(32, Boolean.class, "alreadyArchived", false, "ALREADY_ARCHIVED");
        public final static Property ArchiverAttachmentUri = new Property(33, String.class, "archiverAttachmentUri", false, "ARCHIVER_ATTACHMENT_URI");
        public final static Property VoiceNoteDuration = new Property(34, int.class, "voiceNoteDuration", false, "VOICE_NOTE_DURATION");
        public final static Property LegacyScore = new Property(35, boolean.class, "legacyScore", false, "LEGACY_SCORE");
    }

    /**
     * Kept so loadDeep can reach the conversation and contact DAOs and so attachEntity can hand
     * the session to loaded entities.
     */
    public DaoSession daoSession;

    public Query<DbAttachment> attachmentQuery;

    /** SELECT part of the deep-load query, built on first use. */
    public String selectDeep;

    public DbAttachmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    public void bindValues(SQLiteStatement stmt, DbAttachment entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Clearing first turns every skipped parameter into NULL instead of leaving the
        // previous entity's value in place.
        stmt.clearBindings();
 
        // A null rowId leaves parameter 1 as NULL; after an insert, updateKeyAfterInsert copies
        // the new row id back into rowId.
        Long id = entity.rowId;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.type);
        // Booleans are stored as 1 or 0, and readEntity turns them back with getShort(...) != 0.
        stmt.bindLong(3, entity.isIncoming ? 1L: 0L);
 
        Date timestampServer = entity.timestampServer;
        if (timestampServer != null) {
            // Dates are stored as epoch milliseconds from getTime and rebuilt with new Date(long)
            // in readEntity.
            stmt.bindLong(4, timestampServer.getTime());
        }
        // timestampSort is bound without a null check, so it must be set before binding; a null
        // here throws NullPointerException.
        stmt.bindLong(5, entity.timestampSort.getTime());
        stmt.bindLong(6, entity.conversationId);
 
        Long contactId = entity.contactId;
        if (contactId != null) {
            stmt.bindLong(7, contactId);
        }
 
        String requestId = entity.requestId;
        if (requestId != null) {
            stmt.bindString(8, requestId);
        }
        stmt.bindLong(9, entity.messageStatus);
 
        String guid = entity.guid;
        if (guid != null) {
            stmt.bindString(10, guid);
        }
 
        Date timestampSent = entity.timestampSent;
        if (timestampSent != null) {
            stmt.bindLong(11, timestampSent.getTime());
        }
 
        Date timestampDelivered = entity.timestampDelivered;
        if (timestampDelivered != null) {
            stmt.bindLong(12, timestampDelivered.getTime());
        }
 
        Date timestampReceived = entity.timestampReceived;
        if (timestampReceived != null) {
            stmt.bindLong(13, timestampReceived.getTime());
        }
 
        Date timestampRead = entity.timestampRead;
        if (timestampRead != null) {
            stmt.bindLong(14, timestampRead.getTime());
        }
        stmt.bindLong(15, entity.isRead ? 1L: 0L);
 
        String behalfOfUid = entity.behalfOfUid;
        if (behalfOfUid != null) {
            stmt.bindString(16, behalfOfUid);
        }
 
        String archiverRecipient = entity.archiverRecipient;
        if (archiverRecipient != null) {
            stmt.bindString(17, archiverRecipient);
        }
 
        Double archiverTimestamp = entity.archiverTimestamp;
        if (archiverTimestamp != null) {
            stmt.bindDouble(18, archiverTimestamp);
        }
 
        String archiverMessageType = entity.archiverMessageType;
        if (archiverMessageType != null) {
            stmt.bindString(19, archiverMessageType);
        }
 
        String path = entity.path;
        if (path != null) {
            stmt.bindString(20, path);
        }
        stmt.bindLong(21, entity.attachmentStatus);
 
        String exportedUri = entity.exportedUri;
        if (exportedUri != null) {
            stmt.bindString(22, exportedUri);
        }
 
        String uri = entity.uri;
        if (uri != null) {
            stmt.bindString(23, uri);
        }
        // mimeType is bound without a null check, and readEntity reads column 23 without isNull,
        // so both sides treat it as a required value.
        stmt.bindString(24, entity.mimeType);
 
        byte[] thumbnail = entity.thumbnail;
        if (thumbnail != null) {
            stmt.bindBlob(25, thumbnail);
        }
 
        Float imageQuality = entity.imageQuality;
        if (imageQuality != null) {
            // The Float is widened to double for binding, and readEntity reads it back with
            // getFloat.
            stmt.bindDouble(26, imageQuality);
        }
 
        Long fileSize = entity.fileSize;
        if (fileSize != null) {
            stmt.bindLong(27, fileSize);
        }
 
        // The entity's b64Key field feeds the KEY_MATERIAL column, so field and column names
        // differ here and in readEntity's keyMaterial argument.
        String keyMaterial = entity.b64Key;
        if (keyMaterial != null) {
            stmt.bindString(28, keyMaterial);
        }
 
        String authToken = entity.authToken;
        if (authToken != null) {
            stmt.bindString(29, authToken);
        }
        // Like mimeType, fileName is bound without a null check and read back without isNull.
        stmt.bindString(30, entity.fileName);
 
        Date timestampCreated = entity.timestampCreated;
        if (timestampCreated != null) {
            stmt.bindLong(31, timestampCreated.getTime());
        }
 
        Long ttl = entity.ttl;
        if (ttl != null) {
            stmt.bindLong(32, ttl);
        }
 
        // alreadyArchived is a boxed Boolean with three states: null stays NULL in the column,
        // true and false become 1 and 0, and readEntity maps NULL back to null.
        Boolean alreadyArchived = entity.alreadyArchived;
        if (alreadyArchived != null) {
            stmt.bindLong(33, alreadyArchived ? 1L: 0L);
        }
 
        String archiverAttachmentUri = entity.archiverAttachmentUri;
        if (archiverAttachmentUri != null) {
            stmt.bindString(34, archiverAttachmentUri);
        }
        // The last two fields are primitives, so they are bound on every call with no null branch.
        stmt.bindLong(35, entity.voiceNoteDuration);
        stmt.bindLong(36, entity.legacyScore ? 1L: 0L);
    }

    @Override
    public Long getKey(DbAttachment entity) {
        // Returns null both for a null entity and for one whose rowId is still null.
        if(entity != null) {
            return entity.rowId;
        } else {
            return null;
        }
    }

    @Override
    public DbAttachment readEntity(Cursor cursor, int offset) {
        // Values are read at offset + ordinal in Properties order and passed by position, so the
        // DbAttachment constructor's parameter order must match. Nullable columns check isNull
        // first, while primitive and required columns such as type, timestampSort, mimeType and
        // filename are read directly. A non-zero offset lets the same reader pick the attachment
        // out of a wider joined row.
        DbAttachment entity = new DbAttachment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getShort(offset + 2) != 0, // incoming
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // timestampServer
            new Date(cursor.getLong(offset + 4)), // timestampSort
            cursor.getLong(offset + 5), // conversationId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // contactId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // requestId
            cursor.getInt(offset + 8), // messageStatus
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // guid
            cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)), // timestampSent
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)), // timestampDelivered
            cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)), // timestampReceived
            cursor.isNull(offset + 13) ? null : new Date(cursor.getLong(offset + 13)), // timestampRead
            cursor.getShort(offset + 14) != 0, // read
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // behalfOfUid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // archiverRecipient
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // archiverTimestamp
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // archiverMessageType
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // path
            cursor.getInt(offset + 20), // attachmentStatus
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // exportedUri
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // uri
            cursor.getString(offset + 23), // mimeType
            cursor.isNull(offset + 24) ? null : cursor.getBlob(offset + 24), // thumbnail
            cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25), // imageQuality
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // fileSize
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // keyMaterial
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // authToken
            cursor.getString(offset + 29), // filename
            cursor.isNull(offset + 30) ? null : new Date(cursor.getLong(offset + 30)), // timestampCreated
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // ttl
            cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0, // alreadyArchived
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // archiverAttachmentUri
            cursor.getInt(offset + 34), // voiceNoteDuration
            cursor.getShort(offset + 35) != 0 // legacyScore
        );
        return entity;
    }
    
    @Override
    public Long updateKeyAfterInsert(DbAttachment entity, long rowId) {
        // Copies the database row id into the entity so that later updates and getKey find it, and
        // returns the same value as the key.
        entity.rowId = rowId;
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Loads the entity with the given key together with its conversation and contact. */
    public DbAttachment loadDeep(Long key) {
        // The WHERE clause below receives a single selection argument, so it fits a key of one
        // column.
        assertSinglePk();
        // A null key returns null before any SQL is built or run.
        if (key == null) {
            return null;
        }

        // The SELECT and JOIN text is the same for every key, so it is built once and cached in
        // selectDeep; only the WHERE part is added per call.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns come in this order: attachment under alias T, then conversation under T0,
            // then contact under T1. loadCurrentDeep computes its offsets from this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.conversationDao.getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.contactDao.getAllColumns());
            builder.append(" FROM DB_ATTACHMENT T");
            // LEFT JOINs keep the attachment row even when no conversation or contact row matches;
            // the joined columns then come back NULL.
            builder.append(" LEFT JOIN DB_CONVERSATION T0 ON T.\"CONVERSATION_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN DB_CONTACT T1 ON T.\"CONTACT_ID\"=T1.\"_id\"");
            // The trailing space separates the cached text from the WHERE that each call appends.
            builder.append(' ');
            selectDeep = builder.toString();
        }

        // Appending to a copy keeps the cached selectDeep free of any per-call WHERE text.
        StringBuilder builder = new StringBuilder(selectDeep);
        builder.append("WHERE ");
        // Adds an equality test with a placeholder for the primary-key column under alias T,
        // filled from selectionArgs.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
    
        // The key travels as a string argument, so key 42 is passed as the text 42.
        String[] selectionArgs = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        try {
            // No row yields null. A second row means the key matched more than once, which raises
            // IllegalStateException with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closing in finally releases the cursor on the null return, the exception and the
            // normal return alike.
            cursor.close();
        }
    }
    
    /** Reads the current row of a deep query into the entity and its conversation and contact. */
    public DbAttachment loadCurrentDeep(Cursor cursor, boolean lock) {
        // The attachment is read from column 0, matching the T columns that come first in
        // selectDeep.
        DbAttachment entity = loadCurrent(cursor, 0, lock);
        // Related columns start right after the attachment's; with the 36 columns listed in
        // Properties, conversation columns begin at index 36.
        int offset = getAllColumns().length;
    
        DbConversation conversation = loadCurrentOther(daoSession.conversationDao, cursor, offset);
         // setConversation is called only with a non-null result, while the contact below is set
         // even when it is null.
         if(conversation != null) {
            entity.setConversation(conversation);
        }
        // Skipping the conversation columns moves offset to the first T1 contact column, for
        // example 36 plus the conversation column count.
        offset += daoSession.conversationDao.getAllColumns().length;
    
        DbContact contact = loadCurrentOther(daoSession.contactDao, cursor, offset);
        entity.setContact(contact);
    
        return entity;    
    }

    @Override    
    public void attachEntity(DbAttachment entity) {
        entity.daoSession = daoSession;
    }
    
}
