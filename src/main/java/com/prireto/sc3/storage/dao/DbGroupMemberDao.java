/*
 * Binds DbGroupMember entities into statements for DB_GROUP_MEMBER and rebuilds them from cursor
 * rows. Parameter indexes are ordinal + 1 and cursor columns are offset + ordinal, following
 * Properties. groupUid, uid and alias are always bound. id, name, permission and memberStatus are
 * bound only when non-null and are read back with isNull checks. position and rowFlags are not
 * stored.
 */
package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table DB_GROUP_MEMBER.
 */
public class DbGroupMemberDao extends CsgAbstractDao {

    public static final String TABLENAME = "DB_GROUP_MEMBER";

    /**
     * Properties of entity DbGroupMember.
    */
    public static class Properties {
        /**
         * Ordinals must match both bindValues and readEntity; the Integer-typed properties are the
         * nullable numeric columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupUid = new Property(1, String.class, "groupUid", false, "GROUP_UID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Alias = new Property(4, String.class, "alias", false, "ALIAS");
        public final static Property Permission = new Property(5, Integer.class, "permission", false, "PERMISSION");
        public final static Property MemberStatus = new Property(6, Integer.class, "memberStatus", false, "MEMBER_STATUS");
    }


    public DbGroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Object object) {
        DbGroupMember entity = (DbGroupMember) object;
        // Clears old bindings so that skipped null fields end up NULL.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // groupUid, uid and alias have no null checks, unlike name just below.
        stmt.bindString(2, entity.groupUid);
        stmt.bindString(3, entity.uid);
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindString(5, entity.alias);
 
        Integer permission = entity.permission;
        if (permission != null) {
            // The Integer is unboxed to a long for bindLong; permission has ordinal 5, so it is
            // parameter 6 and cursor column offset + 5.
            stmt.bindLong(6, permission);
        }
 
        Integer memberStatus = entity.memberStatus;
        if (memberStatus != null) {
            stmt.bindLong(7, memberStatus);
        }
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // permission and memberStatus check isNull before getInt, so a NULL column gives null
        // rather than 0; alias is read unguarded, mirroring its unconditional binding.
        DbGroupMember entity = new DbGroupMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // groupUid
            cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getString(offset + 4), // alias
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // permission
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // memberStatus
        );
        return entity;
    }
    
    @Override
    public Object updateKeyAfterInsert(Object object, long rowId) {
        DbGroupMember entity = (DbGroupMember) object;
        // Stores the row id on the entity so that getKey returns it after the insert.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Object getKey(Object object) {
        DbGroupMember entity = (DbGroupMember) object;
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }
    
}
