/*
 * Maps DbContactAlias objects to and from DB_CONTACT_ALIAS rows. bindValues fills statement
 * positions 1 to 3, readEntity rebuilds an alias from cursor columns starting at an offset, and
 * updateKeyAfterInsert copies the generated row id back into the alias. It also holds the
 * contactIdQuery that DbContact.getAliases builds on first use and then reuses for every contact.
 */
package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;

import java.util.Objects;

import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "DB_CONTACT_ALIAS".
 */
public class DbContactAliasDao extends CsgAbstractDao<DbContactAlias, Long> {

    public static final String TABLENAME = "DB_CONTACT_ALIAS";

    /**
     * Properties of entity DbContactAlias.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 give each column's position, which readEntity adds to its offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ContactId = new Property(2, long.class, "contactId", false, "CONTACT_ID");
    }

    /** Cached query for the aliases of one contact. */
    public Query<DbContactAlias> contactIdQuery;

    public DbContactAliasDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Aliases keep no session reference, so attaching only checks that the entity is non-null.
     */
    @Override
	public void attachEntity(DbContactAlias entity) {
		Objects.requireNonNull(entity);
	}

    @Override
    public Long getKey(DbContactAlias entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, DbContactAlias entity) {
        // The statement is reused, so clearing matters: a null id or name skips its bind and
        // leaves that slot NULL rather than the previous row's value.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.contactId);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column reads as null, not as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DbContactAlias readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so the same method works when alias columns
        // follow other columns in a joined row.
        DbContactAlias entity = new DbContactAlias( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2) // contactId
        );
        return entity;
    }

    @Override
    public Long updateKeyAfterInsert(DbContactAlias entity, long rowId) {
        // Keeps the object in step with the new row; e.g. rowId 42 sets id to 42 and returns 42.
        entity.id = rowId;
        return rowId;
    }
}
