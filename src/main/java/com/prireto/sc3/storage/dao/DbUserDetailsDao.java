/*
 * Maps DbUserDetails entities to DB_USER_DETAILS rows for CsgAbstractDao. The id is the only
 * optional column: it is left unbound when null and filled from the insert's row id by
 * updateKeyAfterInsert. bindValues writes the two strings, both key arrays as blobs and the
 * timestamp as epoch milliseconds, and readEntity reads them back at offsets 1 to 5.
 */
package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

import net.sqlcipher.database.SQLiteStatement;

public class DbUserDetailsDao extends CsgAbstractDao {

	public static final String TABLENAME = "DB_USER_DETAILS";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CoreVersion = new Property(1, String.class, "coreVersion", false, "CORE_VERSION");
        public final static Property CoreType = new Property(2, String.class, "coreType", false, "CORE_TYPE");
        public final static Property PrivateKey = new Property(3, byte[].class, "privateKey", false, "PRIVATE_KEY");
        public final static Property PublicKey = new Property(4, byte[].class, "publicKey", false, "PUBLIC_KEY");
        public final static Property Timestamp = new Property(5, Date.class, "timestamp", false, "TIMESTAMP");
	}
 
	public DbUserDetailsDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

    /** Binds the entity's values to the statement. */
    @Override
    public void bindValues(SQLiteStatement stmt, Object o) {
		DbUserDetails entity = (DbUserDetails) o;
		// Resets every parameter to NULL, so a null id leaves the key unbound instead of reusing a
		// value from an earlier entity.
		stmt.clearBindings();
 
		Long id = entity.id;
		if (id != null) {
			stmt.bindLong(1, id);
		}
		stmt.bindString(2, entity.coreVersion);
		stmt.bindString(3, entity.coreType);
		stmt.bindBlob(4, entity.privateKey);
		stmt.bindBlob(5, entity.publicKey);
		// getTime throws NullPointerException when timestamp is null, so each entity must carry a
		// timestamp; a time 2500 ms after the epoch is stored as 2500.
		stmt.bindLong(6, entity.timestamp.getTime());
	}

    /** Reads the primary key from the cursor. */
    @Override
    public Object readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

    /** Reads an entity from the cursor. */
    @Override
    public Object readEntity(Cursor cursor, int offset) {
        DbUserDetails entity = new DbUserDetails( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.getString(offset + 1), // coreVersion
				cursor.getString(offset + 2), // coreType
				cursor.getBlob(offset + 3), // privateKey
				cursor.getBlob(offset + 4), // publicKey
				new java.util.Date(cursor.getLong(offset + 5)) // timestamp
		);
		return entity;
	}

    /** Stores the row id of an inserted entity as its key. */
    @Override
    public Object updateKeyAfterInsert(Object o, long rowId) {
		DbUserDetails entity = (DbUserDetails) o;
		entity.id = rowId;
		return rowId;
	}

    /** Returns the primary key of the entity. */
    @Override
    public Object getKey(Object o) {
		DbUserDetails entity = (DbUserDetails) o;
		return entity != null ? entity.id : null;
	}

}
