/*
 * Maps DbDownloadMetaData entities to and from rows of DB_DOWNLOAD_META_DATA through a SQLCipher
 * statement and an Android cursor. The Properties table fixes each column's ordinal. bindValues
 * writes an entity into a statement at ordinal + 1. readEntity rebuilds an entity from cursor
 * column offset + ordinal. readKey, getKey and updateKeyAfterInsert handle the Long primary key
 * kept at ordinal 0. Both directions must keep the same column order as Properties.
 */
package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "DB_DOWNLOAD_META_DATA".
*/
public class DbDownloadMetaDataDao extends CsgAbstractDao {

    public static final String TABLENAME = "DB_DOWNLOAD_META_DATA";

    /**
     * Properties of entity DbDownloadMetaData.
    */
    public static class Properties {
        /**
         * These ordinals are the cursor positions readEntity uses and, plus one, the statement
         * indexes bindValues uses, so changing one means changing both methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DownloadStatus = new Property(1, int.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property RequestType = new Property(2, int.class, "requestType", false, "REQUEST_TYPE");
        public final static Property NumRetries = new Property(3, int.class, "numRetries", false, "NUM_RETRIES");
        public final static Property SourceUri = new Property(4, String.class, "sourceUri", false, "SOURCE_URI");
        public final static Property DestUri = new Property(5, String.class, "destUri", false, "DEST_URI");
        public final static Property TargetUid = new Property(6, String.class, "targetUid", false, "TARGET_UID");
        public final static Property AuthHeader = new Property(7, String.class, "authHeader", false, "AUTH_HEADER");
        public final static Property FileSize = new Property(8, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property DownloadId = new Property(9, Long.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property NumBytesDownloaded = new Property(10, Long.class, "numBytesDownloaded", false, "NUM_BYTES_DOWNLOADED");
    }


    public DbDownloadMetaDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Object object) {
        // The cast throws ClassCastException for any other type, so only DbDownloadMetaData may be
        // passed here.
        DbDownloadMetaData entity = (DbDownloadMetaData) object;
        // Nullable Long fields below are skipped rather than bound, so clearing first is what
        // makes a skipped parameter NULL instead of whatever the statement held from an earlier
        // binding.
        stmt.clearBindings();
 
        Long id = entity.id;
        // A null id leaves parameter 1 NULL on insert; updateKeyAfterInsert then copies the row id
        // back onto the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.downloadStatus);
        stmt.bindLong(3, entity.requestType);
        stmt.bindLong(4, entity.numRetries);
        // These four strings are bound without a null check, unlike the Long columns, so the
        // entity is expected to carry values for them.
        stmt.bindString(5, entity.sourceUri);
        stmt.bindString(6, entity.destUri);
        stmt.bindString(7, entity.targetUid);
        stmt.bindString(8, entity.authHeader);
 
        Long fileSize = entity.fileSize;
        if (fileSize != null) {
            stmt.bindLong(9, fileSize);
        }
 
        Long downloadId = entity.downloadId;
        if (downloadId != null) {
            stmt.bindLong(10, downloadId);
        }
 
        Long numBytesDownloaded = entity.numBytesDownloaded;
        if (numBytesDownloaded != null) {
            // Index 11 pairs with ordinal 10: numBytesDownloaded is bound here and read back from
            // cursor column offset + 10.
            stmt.bindLong(11, numBytesDownloaded);
        }
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor; a NULL key gives null rather
        // than the 0 getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Nullability mirrors bindValues: the three int columns and four strings are read
        // directly, while id, fileSize, downloadId and numBytesDownloaded check isNull so a NULL
        // stays null instead of becoming 0. With offset 3, for example, fileSize comes from column
        // 11.
        DbDownloadMetaData entity = new DbDownloadMetaData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // downloadStatus
            cursor.getInt(offset + 2), // requestType
            cursor.getInt(offset + 3), // numRetries
            cursor.getString(offset + 4), // sourceUri
            cursor.getString(offset + 5), // destUri
            cursor.getString(offset + 6), // targetUid
            cursor.getString(offset + 7), // authHeader
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // fileSize
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // downloadId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // numBytesDownloaded
        );
        return entity;
    }
    
    @Override
    public Object updateKeyAfterInsert(Object object, long rowId) {
        DbDownloadMetaData entity = (DbDownloadMetaData) object;
        // Writes the row id into the entity so getKey returns it from now on; the same value is
        // returned as the key.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Object getKey(Object object) {
        DbDownloadMetaData entity = (DbDownloadMetaData) object;
        // A null entity yields a null key instead of a NullPointerException, and an entity not yet
        // inserted yields its null id.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }
    
}
