/*
 * Maps DbContactProfileCard entities to the DB_CONTACT_PROFILE_CARD table of a SQLCipher database.
 * createTable defines seven columns in a fixed order. The Properties ordinals, the 1-based
 * parameter positions in bindValues and the 0-based cursor offsets in readEntity all follow that
 * same order, so adding or moving a column means changing all four places together. bindValues
 * writes an entity into a statement for insert or update, and readEntity rebuilds an entity from a
 * cursor row. updateKeyAfterInsert copies the row id that SQLite assigned back into the entity.
 */
package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class DbContactProfileCardDao extends CsgAbstractDao<DbContactProfileCard, Long> {

    public static final String TABLENAME = "DB_CONTACT_PROFILE_CARD";

    /**
     * Properties of entity DbContactProfileCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to the "_id" column. Each later ordinal equals the
         * position of that value among the constructor arguments in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirstName = new Property(1, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(2, String.class, "lastName", false, "LAST_NAME");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property About = new Property(4, String.class, "about", false, "ABOUT");
        public final static Property InitialAlias = new Property(5, String.class, "initialAlias", false, "INITIAL_ALIAS");
        public final static Property LastAlias = new Property(6, String.class, "lastAlias", false, "LAST_ALIAS");
    }


    public DbContactProfileCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing database does nothing. With false, SQLite rejects it when the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_CONTACT_PROFILE_CARD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FIRST_NAME\" TEXT," + // 1: firstName
                "\"LAST_NAME\" TEXT," + // 2: lastName
                "\"NICKNAME\" TEXT," + // 3: nickname
                "\"ABOUT\" TEXT," + // 4: about
                "\"INITIAL_ALIAS\" TEXT NOT NULL ," + // 5: initialAlias
                "\"LAST_ALIAS\" TEXT NOT NULL );"); // 6: lastAlias
    }

    @Override
    public void bindValues(SQLiteStatement stmt, DbContactProfileCard entity) {
        // The statement is reused across entities, and a parameter that is not bound keeps its
        // previous value. Clearing first makes every skipped null field go in as NULL instead of
        // another entity's data.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            // An unbound id stays NULL, so on insert SQLite picks a new row id for the INTEGER
            // PRIMARY KEY column.
            stmt.bindLong(1, id);
        }
 
        String firstName = entity.firstName;
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }
 
        String lastName = entity.lastName;
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }
 
        String nickname = entity.nickname;
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
 
        String about = entity.about;
        if (about != null) {
            stmt.bindString(5, about);
        }
        // Both aliases are bound without a null check because their columns are NOT NULL, so
        // callers must set them before saving.
        stmt.bindString(6, entity.initialAlias);
        stmt.bindString(7, entity.lastAlias);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DbContactProfileCard entity) {
        return entity != null ? entity.id : null;
    }

    /** @inheritdoc */
    @Override
    public DbContactProfileCard readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start. With offset 3, the id is
        // read from column 3 and lastAlias from column 9.
        DbContactProfileCard entity = new DbContactProfileCard(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // about
            cursor.getString(offset + 5), // initialAlias
            cursor.getString(offset + 6) // lastAlias
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(DbContactProfileCard entity, long rowId) {
        // After an insert with a null id, where for example SQLite assigns row 42, entity.id
        // becomes 42 so later updates and deletes find the row.
        entity.id = rowId;
        return rowId;
    }
}
