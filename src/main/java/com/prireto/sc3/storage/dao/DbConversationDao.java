/*
 * Maps DbConversation entities to the DB_CONVERSATION table and gives each attached entity the
 * DaoSession that getContact needs. The Properties ordinals, the 1-based parameters of bindValues
 * and the 0-based offsets of readEntity share one column order. contactId, hidden and
 * unreadMessages are primitives, so they are always bound and never written as NULL. id, preview
 * text and preview timestamp are bound only when non-null.
 */
package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteStatement;

public class DbConversationDao extends CsgAbstractDao<DbConversation, Long> {
    /**
     * Properties of entity DbConversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContactId = new Property(1, long.class, "contactId", false, "CONTACT_ID");
        public final static Property Hidden = new Property(2, boolean.class, "hidden", false, "HIDDEN");
        public final static Property UnreadMessages = new Property(3, int.class, "unreadMessages", false, "UNREAD_MESSAGES");
        public final static Property PreviewText = new Property(4, String.class, "previewText", false, "PREVIEW_TEXT");
        public final static Property PreviewTimestamp = new Property(5, java.util.Date.class, "previewTimestamp", false, "PREVIEW_TIMESTAMP");
    }

    /**
     * Kept so that attachEntity can hand the session to each entity.
     */
    public DaoSession daoSession;


    public DbConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Defines the underlying database table.
     */
    public static final String TABLENAME = "DB_CONVERSATION";


    @Override
    public void bindValues(SQLiteStatement stmt, DbConversation entity) {
        // Clears leftover parameters of the reused statement, so a null preview text or timestamp
        // is written as NULL rather than the previous conversation's value.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.contactId);
        // SQLite has no boolean type, so hidden is stored as 1 or 0, and readEntity reads it back
        // as getShort != 0.
        stmt.bindLong(3, entity.hidden ? 1L: 0L);
        stmt.bindLong(4, entity.unreadMessages);

        String previewText = entity.previewText;
        if (previewText != null) {
            stmt.bindString(5, previewText);
        }

        java.util.Date previewTimestamp = entity.previewTimestamp;
        if (previewTimestamp != null) {
            // Dates are stored as epoch milliseconds. For example, a Date of 1000 ms is written as
            // 1000, and readEntity rebuilds it with new Date(1000).
            stmt.bindLong(6, previewTimestamp.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DbConversation entity) {
        return entity != null ? entity.id : null;
    }

    /** @inheritdoc */
    @Override
    public DbConversation readEntity(Cursor cursor, int offset) {
        DbConversation entity = new DbConversation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // contactId
            cursor.getShort(offset + 2) != 0, // hidden
            cursor.getInt(offset + 3), // unreadMessages
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // previewText
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // previewTimestamp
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
    public Long updateKeyAfterInsert(DbConversation entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    /** Called when the entity is attached to this DAO. */
    @Override
    public void attachEntity(DbConversation entity) {
        // Without this, the entity's daoSession stays null and DbConversation.getContact throws a
        // DaoException.
        entity.daoSession = daoSession;
    }

}
