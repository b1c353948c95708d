/*
 * Converts DbEcsNotification entities to and from DB_ECS_NOTIFICATION rows. bindValues fills
 * statement parameters 1 and 2 from id and uid, and readEntity builds an entity from cursor
 * columns offset and offset + 1. The key methods manage the Long id, which updateKeyAfterInsert
 * fills in after an insert.
 */
package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table DB_ECS_NOTIFICATION.
 */
public class DbEcsNotificationDao extends CsgAbstractDao {

    public static final String TABLENAME = "DB_ECS_NOTIFICATION";

    /**
     * Properties of entity DbEcsNotification.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
    }


    public DbEcsNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Object object) {
        DbEcsNotification entity = (DbEcsNotification) object;
        // Clearing lets a null id stay unbound, and therefore NULL, instead of keeping a value
        // bound earlier.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // uid is bound with no null check, so it is expected to be set before an insert or update.
        stmt.bindString(2, entity.uid);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        // Returns null, not 0, when the id column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        DbEcsNotification entity = new DbEcsNotification( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1) // uid
        );
        return entity;
    }
    
    @Override
    public Object updateKeyAfterInsert(Object object, long rowId) {
        DbEcsNotification entity = (DbEcsNotification) object;
        // Stores the row id on the entity so that getKey returns it after the insert.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Object getKey(Object object) {
        DbEcsNotification entity = (DbEcsNotification) object;
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }
    
}
