/*
 * Converts DbEncryptionKey entities to and from DB_ENCRYPTION_KEY rows, using a caller-supplied
 * String primary key. bindValues writes all six columns without null checks, and readEntity reads
 * them back from offset through offset + 5. The key methods return the entity's id.
 */
package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table DB_ENCRYPTION_KEY.
 */
public class DbEncryptionKeyDao extends CsgAbstractDao {

    public static final String TABLENAME = "DB_ENCRYPTION_KEY";

    /**
     * Properties of entity DbEncryptionKey.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property File = new Property(1, String.class, "file", false, "FILE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Extension = new Property(3, String.class, "extension", false, "EXTENSION");
        public final static Property Key = new Property(4, byte[].class, "key", false, "KEY");
        public final static Property Iv = new Property(5, byte[].class, "iv", false, "IV");
    }


    public DbEncryptionKeyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Object object) {
        DbEncryptionKey entity = (DbEncryptionKey) object;
        // All six parameters are bound every time with no null checks, so clearing only discards
        // earlier values, and each field is expected to be set.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.id);
        stmt.bindString(2, entity.file);
        stmt.bindString(3, entity.name);
        stmt.bindString(4, entity.extension);
        // Columns 5 and 6 are blobs, and bindBlob receives the entity's arrays directly.
        stmt.bindBlob(5, entity.key);
        stmt.bindBlob(6, entity.iv);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        // The String key is read without an isNull check, unlike the Long keys of the other DAOs.
        return cursor.getString(offset + 0);
    }    

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        DbEncryptionKey entity = new DbEncryptionKey( //
            cursor.getString(offset + 0), // id
            cursor.getString(offset + 1), // file
            cursor.getString(offset + 2), // name
            cursor.getString(offset + 3), // extension
            cursor.getBlob(offset + 4), // key
            cursor.getBlob(offset + 5) // iv
        );
        return entity;
    }
    
    @Override
    public Object updateKeyAfterInsert(Object object, long rowId) {
        DbEncryptionKey entity = (DbEncryptionKey) object;
        // The SQLite row id is ignored: the key is the String id the caller already set, so the
        // entity is left unchanged.
        return entity.id;
    }
    
    @Override
    public Object getKey(Object object) {
        DbEncryptionKey entity = (DbEncryptionKey) object;
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }
    
}
