/*
 * Maps DbContactKey objects to and from DB_CONTACT_KEY rows: it binds seven columns for insert,
 * rebuilds keys from cursor columns at a given offset and writes the generated row id back after
 * insert. It also holds the contactIdQuery that DbContact.getKeys builds once and shares among
 * contacts.
 */
package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;

import java.util.Date;
import java.util.Objects;

import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "DB_CONTACT_KEY".
 */
public class DbContactKeyDao extends CsgAbstractDao<DbContactKey, Long> {

    public static final String TABLENAME = "DB_CONTACT_KEY";

    /**
     * Properties of entity DbContactKey.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 are the read offsets and are one less than the bind positions.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CoreIdentifier = new Property(1, String.class, "coreIdentifier", false, "CORE_IDENTIFIER");
        public final static Property CoreVersion = new Property(2, String.class, "coreVersion", false, "CORE_VERSION");
        public final static Property Key = new Property(3, byte[].class, "key", false, "KEY");
        public final static Property Timestamp = new Property(4, Date.class, "timestamp", false, "TIMESTAMP");
        public final static Property Verified = new Property(5, boolean.class, "verified", false, "VERIFIED");
        public final static Property ContactId = new Property(6, long.class, "contactId", false, "CONTACT_ID");
    }

    /** Cached query for the keys of one contact. */
    public Query<DbContactKey> contactIdQuery;

    public DbContactKeyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
	public void attachEntity(DbContactKey entity) {

		// Keys keep no session reference, so attaching only rejects null.
		Objects.requireNonNull(entity);
    }

    @Override
    public Long getKey(DbContactKey entity) {

	// A null entity yields a null key instead of throwing.
	if (entity != null) {
	    return entity.id;
	} else {
	    return null;
	}
    }

    @Override
    public void bindValues(SQLiteStatement stmt, DbContactKey entity) {

	// Clears stale values, since only id may skip its bind.
	stmt.clearBindings();

	Long id = entity.id;
	if (id != null) {
	    stmt.bindLong(1, id);
	}

	// These fields are bound without null checks, so callers must set coreIdentifier, coreVersion,
	// key and timestamp before insert.
	stmt.bindString(2, entity.coreIdentifier);
	stmt.bindString(3, entity.coreVersion);
	stmt.bindBlob(4, entity.key);
	// The timestamp is stored as epoch milliseconds.
	stmt.bindLong(5, entity.timestamp.getTime());
	// true is stored as 1 and false as 0.
	stmt.bindLong(6, entity.verified ? 1L : 0L);
	stmt.bindLong(7, entity.contactId);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
	// A NULL id reads as null, not as 0.
	return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DbContactKey readEntity(Cursor cursor, int offset) {
	// timestamp is always wrapped in a Date, and verified is true for any non-zero value.
	DbContactKey entity = new DbContactKey( //
		cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
		cursor.getString(offset + 1), // coreIdentifier
		cursor.getString(offset + 2), // coreVersion
		cursor.getBlob(offset + 3), // key
		new Date(cursor.getLong(offset + 4)), // timestamp
		cursor.getShort(offset + 5) != 0, // verified
		cursor.getLong(offset + 6) // contactId
	);
	return entity;
    }

    @Override
    public Long updateKeyAfterInsert(DbContactKey entity, long rowId) {
	// e.g. rowId 12 sets id to 12 and returns 12, keeping the object and the row in step.
	entity.id = rowId;
	return rowId;
    }
}
