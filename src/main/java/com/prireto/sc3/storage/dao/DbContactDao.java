/*
 * Maps DbContact objects to and from DB_CONTACT rows and loads contacts together with their
 * profile card and profile picture in one joined query. queryList builds a SELECT once, listing
 * the contact columns followed by the card and picture columns, appends the caller's SQL and hands
 * the cursor to loadList. loadList reads each row through loadCurrent, which reads the contact
 * part at offset 0 and the other two parts at offsets after it, then stores them on the contact so
 * those relations are already resolved. attachEntity gives each contact the session its lazy
 * relation getters need.
 */
package com.prireto.sc3.storage.dao;

import android.database.Cursor;


import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class DbContactDao extends CsgAbstractDao<DbContact, Long> {
    public static final String TABLENAME = "DB_CONTACT";
    /** Select statement joining the profile card and picture, built on first use. */
    public String selectSql;
    /**
     * Kept to reach the card and picture DAOs and to hand to attached contacts.
     */
    public DaoSession daoSession;

    /**
     * Ordinals 0 to 9 are the read offsets and are one less than the bind positions; bindValues
     * and readEntity must keep this order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Origin = new Property(2, Integer.TYPE, "origin", false, "ORIGIN");
        public final static Property Timestamp = new Property(3, Date.class, "timestamp", false, "TIMESTAMP");
        public final static Property Options = new Property(4, Integer.class, "options", false, "OPTIONS");
        public final static Property ContactStatus = new Property(5, Integer.TYPE, "contactStatus", false, "CONTACT_STATUS");
        public final static Property NotificationsEnabled = new Property(6, Boolean.TYPE, "notificationsEnabled", false, "NOTIFICATIONS_ENABLED");
        public final static Property ContactDirection = new Property(7, String.class, "contactDirection", false, "CONTACT_DIRECTION");
        public final static Property ProfileCardId = new Property(8, Long.TYPE, "profileCardId", false, "PROFILE_CARD_ID");
        public final static Property ProfilePictureId = new Property(9, Long.TYPE, "profilePictureId", false, "PROFILE_PICTURE_ID");
    }

    public DbContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    public void attachEntity(DbContact entity) {
        // Without this session the contact's relation getters throw DaoException.
        entity.daoSession = daoSession;
    }

    @Override
    public Long getKey(DbContact entity) {
        if (entity != null) {
            return entity.id;
        }
        return null;
    }

    @Override
    public void bindValues(SQLiteStatement stmt, DbContact entity) {
        // Clearing first ensures that skipped binds for a null id, timestamp or options leave
        // NULL, not values from a previous row.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.uid);
        stmt.bindLong(3, (long)entity.origin);
        Date timestamp = entity.timestamp;
        if (timestamp != null) {
            // Dates are stored as epoch milliseconds.
            stmt.bindLong(4, timestamp.getTime());
        }
        Integer options = entity.options;
        if (options != null) {
            stmt.bindLong(5, (long)options.intValue());
        }
        stmt.bindLong(6, (long)entity.contactStatus);
        // Booleans are stored as 1 or 0; readEntity treats any non-zero value as true.
        stmt.bindLong(7, entity.notificationsEnabled ? 1L : 0L);
        stmt.bindString(8, entity.contactDirection);
        stmt.bindLong(9, entity.profileCardId);
        stmt.bindLong(10, entity.profilePictureId);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {

        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DbContact readEntity(Cursor cursor, int offset) {

        // NULL id, timestamp and options columns become null; the other columns are read as
        // primitive values.
        DbContact entity = new DbContact( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // uid
                cursor.getInt(offset + 2), // origin
                cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // timestamp
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // options
                cursor.getInt(offset + 5), // contactStatus
                cursor.getShort(offset + 6) != 0, // notificationsEnabled
                cursor.getString(offset + 7), // contactDirection
                cursor.getLong(offset + 8), // profileCardId
                cursor.getLong(offset + 9) // profilePictureId
        );
        return entity;
    }

    @Override
    public Long updateKeyAfterInsert(DbContact entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    public List<DbContact> loadList(Cursor cursor) {
        // The row count pre-sizes the list and the identity-scope reservation.
        int index = cursor.getCount();
        ArrayList<DbContact> contacts = new ArrayList<>(index);
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // The scope stays locked for the whole loop and is unlocked in finally even if a row
            // fails, which is why each row is read with lock false.
            if (this.identityScope != null) {
                this.identityScope.lock();
                this.identityScope.reserveRoom(index);
            }
            try {
                do {
                    contacts.add(loadCurrent(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (this.identityScope != null) {
                    this.identityScope.unlock();
                }
            }
        }
        return contacts;
    }

    /** Reads a contact together with its joined profile card and picture columns. */
    public DbContact loadCurrent(Cursor cursor, boolean lock) {
        // Reads the contact columns at offset 0 and passes the lock flag through.
        DbContact contact = loadCurrent(cursor, 0, lock);
        // Card columns start right after all contact columns; e.g. with 10 contact columns and a
        // 7-column card, the card starts at offset 10 and the picture at 17.
        int i = this.config.allColumns.length;
        DbContactProfileCardDao dbContactProfileCardDao = this.daoSession.contactProfileCardDao;
        DbContactProfileCard contactProfileCard = loadCurrentOther(dbContactProfileCardDao, cursor, i + 0);
        // A null card leaves profileCardId and the resolved key untouched, so getProfileCard falls
        // back to a lazy load later.
        if (contactProfileCard != null) {
            contact.setProfileCard(contactProfileCard);
        }
        DbContactProfilePicture contactProfilePicture = loadCurrentOther(daoSession.contactProfilePictureDao, cursor, (daoSession.contactProfileCardDao.getAllColumns().length + i) + 0);
        if (contactProfilePicture != null) {
            contact.setProfilePicture(contactProfilePicture);
        }
        return contact;
    }

    /** Queries contacts joined with their profile card and picture; sql is appended after the joins. */
    public List<DbContact> queryList(String sql, String... values) {
        SQLiteDatabase database = this.db;
        // The SELECT prefix is built once per DAO instance; its column order T, T0, T1 must match
        // the offsets used in loadCurrent.
        if (this.selectSql == null) {
            StringBuilder stringBuilder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(stringBuilder, "T", this.config.allColumns);
            stringBuilder.append(',');
            SqlUtils.appendColumns(stringBuilder, "T0", this.daoSession.contactProfileCardDao.getAllColumns());
            stringBuilder.append(',');
            SqlUtils.appendColumns(stringBuilder, "T1", this.daoSession.contactProfilePictureDao.getAllColumns());
            stringBuilder.append(" FROM DB_CONTACT T");
            // LEFT JOINs keep contacts whose card or picture row is missing.
            stringBuilder.append(" LEFT JOIN DB_CONTACT_PROFILE_CARD T0 ON T.\"").append("PROFILE_CARD_ID");
            stringBuilder.append("\"=T0.\"").append("_id");
            stringBuilder.append("\" LEFT JOIN DB_CONTACT_PROFILE_PICTURE T1 ON T.\"").append("PROFILE_PICTURE_ID");
            stringBuilder.append("\"=T1.\"_id");
            stringBuilder.append('\"');
            // The trailing space lets sql start directly with a clause such as WHERE.
            stringBuilder.append(' ');
            this.selectSql = stringBuilder.toString();
        }
        // sql is appended as it is; the values array binds any ? placeholders in it.
        String query = this.selectSql + sql;
        Cursor cursor = database.rawQuery(query, values);
        // The cursor is closed in finally, whether loading succeeds or throws.
        try {
            List<DbContact> contacts = this.loadList(cursor);
            return contacts;

        } finally {
            cursor.close();
        }
    }

}
