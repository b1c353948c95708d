/*
 * Maps DbProfileDownloadMetaData entities to DB_PROFILE_DOWNLOAD_META_DATA rows for
 * CsgAbstractDao, with a nullable long key in column _id and a key-material string. An entity with
 * a null id is inserted with the key left unbound, and updateKeyAfterInsert then copies the
 * returned row id into it. getKey and readKey return that id, or null.
 */
package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteStatement;

public class DbProfileDownloadMetaDataDao extends CsgAbstractDao {

    public static final String TABLENAME = "DB_PROFILE_DOWNLOAD_META_DATA";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property KeyMaterial = new Property(1, String.class, "keyMaterial", false, "KEY_MATERIAL");
    }

    public DbProfileDownloadMetaDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public void bindValues(SQLiteStatement stmt, Object o) {
        DbProfileDownloadMetaData entity = (DbProfileDownloadMetaData) o;
        // Resets every parameter to NULL, so a null id does not leave a key bound for an earlier
        // entity on this statement.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // keyMaterial is bound with no null check, and readEntity reads it without an isNull test,
        // so it is treated as a required column.
        stmt.bindString(2, entity.keyMaterial);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Object readKey(Cursor cursor, int offset) {
        // Yields null when the _id column is NULL, otherwise the long key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Object readEntity(Cursor cursor, int offset) {
        DbProfileDownloadMetaData entity = new DbProfileDownloadMetaData(//
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1) // keyMaterial
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Object updateKeyAfterInsert(Object o, long rowId) {
        DbProfileDownloadMetaData entity = (DbProfileDownloadMetaData) o;
        entity.id = rowId;
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Object getKey(Object o) {
        DbProfileDownloadMetaData entity = (DbProfileDownloadMetaData) o;
        return entity != null ? entity.id : null;
    }
}
