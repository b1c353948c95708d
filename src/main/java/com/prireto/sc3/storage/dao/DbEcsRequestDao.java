/*
 * Binds DbEcsRequest entities to statements for DB_ECS_REQUEST and rebuilds them from cursor rows.
 * Column order is fixed by Properties: bindValues uses ordinal + 1 as the parameter index and
 * readEntity reads offset + ordinal, so the two must change together. version, requestId and
 * action are always bound. id and the five group fields are bound only when non-null and otherwise
 * come back as null.
 */
package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table DB_ECS_REQUEST.
 */
public class DbEcsRequestDao extends CsgAbstractDao {

    public static final String TABLENAME = "DB_ECS_REQUEST";

    /**
     * Properties of entity DbEcsRequest.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the Long key column _id; ordinals 4 to 8 are the nullable group columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Version = new Property(1, int.class, "version", false, "VERSION");
        public final static Property RequestId = new Property(2, String.class, "requestId", false, "REQUEST_ID");
        public final static Property Action = new Property(3, String.class, "action", false, "ACTION");
        public final static Property GroupUid = new Property(4, String.class, "groupUid", false, "GROUP_UID");
        public final static Property GroupAccessibility = new Property(5, String.class, "groupAccessibility", false, "GROUP_ACCESSIBILITY");
        public final static Property GroupName = new Property(6, String.class, "groupName", false, "GROUP_NAME");
        public final static Property Members = new Property(7, String.class, "members", false, "MEMBERS");
        public final static Property GroupDirection = new Property(8, String.class, "groupDirection", false, "GROUP_DIRECTION");
    }


    public DbEcsRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Object object) {
        DbEcsRequest entity = (DbEcsRequest) object;
        // The optional fields are skipped when null, and clearing makes each skipped parameter
        // NULL rather than leaving a value bound earlier.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // version is a primitive int, so it is always bound, as 0 if never set.
        stmt.bindLong(2, entity.version);
        // requestId and action get no null check, unlike the group fields below.
        stmt.bindString(3, entity.requestId);
        stmt.bindString(4, entity.action);
 
        String groupUid = entity.groupUid;
        if (groupUid != null) {
            // Parameter 5 corresponds to ordinal 4; likewise groupDirection, ordinal 8, is bound
            // at 9 and read back from offset + 8.
            stmt.bindString(5, groupUid);
        }
 
        String groupAccessibility = entity.groupAccessibility;
        if (groupAccessibility != null) {
            stmt.bindString(6, groupAccessibility);
        }
 
        String groupName = entity.groupName;
        if (groupName != null) {
            stmt.bindString(7, groupName);
        }
 
        String members = entity.members;
        if (members != null) {
            stmt.bindString(8, members);
        }
 
        String groupDirection = entity.groupDirection;
        if (groupDirection != null) {
            stmt.bindString(9, groupDirection);
        }
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // The group columns check isNull first, matching their optional binding, so a missing
        // value becomes null; version uses getInt directly. With offset 0, members is read from
        // column 7.
        DbEcsRequest entity = new DbEcsRequest( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // version
            cursor.getString(offset + 2), // requestId
            cursor.getString(offset + 3), // action
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupUid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // groupAccessibility
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // groupName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // members
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // groupDirection
        );
        return entity;
    }
    
    @Override
    public Object updateKeyAfterInsert(Object object, long rowId) {
        DbEcsRequest entity = (DbEcsRequest) object;
        // Copies the row id onto the entity and returns it as the key.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Object getKey(Object object) {
        DbEcsRequest entity = (DbEcsRequest) object;
        // Returns null for a null entity, or for one whose id has not been assigned yet.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }
    
}
