/*
 * Maps DbPbxExtension entities to DB_PBX_EXTENSION rows for CsgAbstractDao, using a string primary
 * key rather than a row id. bindValues and readEntity move all five columns in Properties order:
 * bind index n+1 and cursor offset+n for ordinal n. getKey, readKey and updateKeyAfterInsert all
 * yield the string id.
 */
package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteStatement;

public class DbPbxExtensionDao extends CsgAbstractDao {
    public static class Properties {
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
        public static final Property PbxAlias = new Property(1, String.class, "pbxAlias", false, "PBX_ALIAS");
        public static final Property PbxUid = new Property(2, String.class, "pbxUid", false, "PBX_UID");
        public static final Property Name = new Property(3, String.class, "name", false, "NAME");
        public static final Property Extension = new Property(4, String.class, "extension", false, "EXTENSION");
    }

    public static final String TABLENAME = "DB_PBX_EXTENSION";

    public DbPbxExtensionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Reads the primary key from the cursor. */
    @Override
    public Object readKey(Cursor cursor, int offset) {
        // Reads the key at offset+0 as a string, with no isNull check, matching the string primary
        // key.
        return cursor.getString(offset + 0);
    }

    /** Returns the primary key of the entity. */
    @Override
    public Object getKey(Object o) {
        DbPbxExtension extension = (DbPbxExtension) o;
        return extension != null ? extension.id : null;
    }

    /** Binds the entity's values to the statement. */
    @Override
    public void bindValues(SQLiteStatement stmt, Object o) {
        DbPbxExtension entity = (DbPbxExtension) o;
        stmt.clearBindings();
        // Every column is bound with bindString and no null check, so all five fields are treated
        // as required, unlike the optional columns of the message DAO.
        stmt.bindString(1, entity.id);
        stmt.bindString(2, entity.pbxAlias);
        stmt.bindString(3, entity.pbxUid);
        // extensionName goes to index 4, the NAME column of ordinal 3, and extensionNumber goes to
        // index 5, the EXTENSION column.
        stmt.bindString(4, entity.extensionName);
        stmt.bindString(5, entity.extensionNumber);
    }

    /** Reads an entity from the cursor. */
    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return new DbPbxExtension(cursor.getString(offset + 0), cursor.getString(offset + 1),
                cursor.getString(offset + 2), cursor.getString(offset + 3),
                cursor.getString(offset + 4));
    }

    /** The key is not a row id, so the entity's own id is returned. */
    @Override
    public Object updateKeyAfterInsert(Object o, long rowId) {
        return ((DbPbxExtension) o).id;
    }
}
