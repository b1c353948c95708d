/*
 * Maps message entities to and from rows of the DB_MESSAGE table for CsgAbstractDao. bindValues
 * writes an entity's twenty fields into a prepared statement. readEntity and readKey rebuild an
 * entity or its key from a cursor row, and updateKeyAfterInsert and getKey keep the entity's id in
 * step with the row id. The Properties ordinals, the 1-based bind indexes and the cursor offsets
 * must stay aligned. Dates are stored as epoch milliseconds and booleans as 1 or 0.
 */
package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;

import java.util.Date;

import net.sqlcipher.database.SQLiteStatement;

public class DbMessageDao extends CsgAbstractDao {

	/**
	 * Kept so that attachEntity can hand this same session to each entity it attaches.
	 */
	public DaoSession daoSession;
	public Query<DbMessage> messagesQuery;

	public static final String TABLENAME = "DB_MESSAGE";

	/**
	 * Properties of entity DbMessage.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Each Property gives the ordinal, Java type, field name, primary-key flag and column
		 * name. The ordinal is the column's position, so it fixes the bind index (ordinal+1) and
		 * the cursor offset (offset+ordinal) used below.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		/**
		 * bindValues fills column TYPE from the entity's itemType field.
		 */
		public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
		public final static Property Incoming = new Property(2, boolean.class, "incoming", false, "INCOMING");
		public final static Property TimestampServer = new Property(3, Date.class, "timestampServer", false, "TIMESTAMP_SERVER");
		/**
		 * Bound and read without a null check, so every stored message needs a sort time.
		 */
		public final static Property TimestampSort = new Property(4, Date.class, "timestampSort", false, "TIMESTAMP_SORT");
		public final static Property ConversationId = new Property(5, long.class, "conversationId", false, "CONVERSATION_ID");
		public final static Property ContactId = new Property(6, Long.class, "contactId", false, "CONTACT_ID");
		public final static Property RequestId = new Property(7, String.class, "requestId", false, "REQUEST_ID");
		public final static Property MessageStatus = new Property(8, int.class, "messageStatus", false, "MESSAGE_STATUS");
		public final static Property Guid = new Property(9, String.class, "guid", false, "GUID");
		public final static Property TimestampSent = new Property(10, Date.class, "timestampSent", false, "TIMESTAMP_SENT");
		public final static Property TimestampDelivered = new Property(11, Date.class, "timestampDelivered", false, "TIMESTAMP_DELIVERED");
        public final static Property TimestampReceived = new Property(12, Date.class, "timestampReceived", false, "TIMESTAMP_RECEIVED");
		public final static Property TimestampRead = new Property(13, Date.class, "timestampRead", false, "TIMESTAMP_READ");
		public final static Property Read = new Property(14, boolean.class, "read", false, "READ");
		public final static Property BehalfOfUid = new Property(15, String.class, "behalfOfUid", false, "BEHALF_OF_UID");
		public final static Property ArchiverRecipient = new Property(16, String.class, "archiverRecipient", false, "ARCHIVER_RECIPIENT");
		public final static Property ArchiverTimestamp = new Property(17, Double.class, "archiverTimestamp", false, "ARCHIVER_TIMESTAMP");
		public final static Property ArchiverMessageType = new Property(18, String.class, "archiverMessageType", false, "ARCHIVER_MESSAGE_TYPE");
		public final static Property Content = new Property(19, String.class, "content", false, "CONTENT");
	}

	public DbMessageDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** @inheritdoc */
	@Override
	public void bindValues(SQLiteStatement stmt, Object o) {
		DbMessage entity = (DbMessage) o;
		// Resets all parameters to NULL, so a column skipped below because its value is null does
		// not keep a value bound for an earlier entity on the same statement.
		stmt.clearBindings();

		Long id = entity.id;
		if (id != null) {
			// A null id leaves the key unbound; after an insert, updateKeyAfterInsert writes the
			// returned row id into the entity.
			stmt.bindLong(1, id);
		}
		stmt.bindLong(2, entity.itemType);
		// Booleans are stored as 1 or 0 and read back with getShort(...) != 0.
		stmt.bindLong(3, entity.incoming ? 1L: 0L);

		Date timestampServer = entity.timestampServer;
		if (timestampServer != null) {
			// Dates are stored as epoch milliseconds: a time 1500 ms after the epoch is bound as
			// 1500 and read back as new Date(1500).
			stmt.bindLong(4, timestampServer.getTime());
		}

		stmt.bindLong(5, entity.timestampSort.getTime());
		stmt.bindLong(6, entity.conversationId);

		Long contactId = entity.contactId;
		if (contactId != null) {
			stmt.bindLong(7, contactId);
		}

		String requestId = entity.requestId;
		if (requestId != null) {
			stmt.bindString(8, requestId);
		}
		stmt.bindLong(9, entity.messageStatus);

		String guid = entity.guid;
		if (guid != null) {
			stmt.bindString(10, guid);
		}

		Date timestampSent = entity.timestampSent;
		if (timestampSent != null) {
			stmt.bindLong(11, timestampSent.getTime());
		}

		Date timestampDelivered = entity.timestampDelivered;
		if (timestampDelivered != null) {
			stmt.bindLong(12, timestampDelivered.getTime());
		}

        Date timestampReceived = entity.timestampReceived;
        if (timestampReceived != null) {
            stmt.bindLong(13, timestampReceived.getTime());
        }

		Date timestampRead = entity.timestampRead;
		if (timestampRead != null) {
			stmt.bindLong(14, timestampRead.getTime());
		}
		stmt.bindLong(15, entity.read ? 1L: 0L);

		String behalfOfUid = entity.behalfOfUid;
		if (behalfOfUid != null) {
			stmt.bindString(16, behalfOfUid);
		}

		String archiverRecipient = entity.archiverRecipient;
		if (archiverRecipient != null) {
			stmt.bindString(17, archiverRecipient);
		}
 
		Double archiverTimestamp = entity.archiverTimestamp;
		if (archiverTimestamp != null) {
			// The archiver timestamp is a Double, so it is bound as a real number rather than a
			// long.
			stmt.bindDouble(18, archiverTimestamp);
		}
 
		String archiverMessageType = entity.archiverMessageType;
		if (archiverMessageType != null) {
			stmt.bindString(19, archiverMessageType);
		}
		// Content is bound without a null check, like the other non-optional columns.
		stmt.bindString(20, entity.content);
	}

	/** @inheritdoc */
	@Override
	public Object readKey(Cursor cursor, int offset) {
		// Returns null when the _id column is NULL, otherwise the long key.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public Object readEntity(Cursor cursor, int offset) {
		// Arguments follow the Properties order, so each value sits at offset plus its ordinal.
		// For example, guid (ordinal 9) is read at offset+9, the column that bindValues fills at
		// index 10. Optional columns become null when the cursor holds NULL.
		DbMessage entity = new DbMessage( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.getInt(offset + 1), // type
				cursor.getShort(offset + 2) != 0, // incoming
				cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // timestampServer
				new Date(cursor.getLong(offset + 4)), // timestampSort
				cursor.getLong(offset + 5), // conversationId
				cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // contactId
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // requestId
				cursor.getInt(offset + 8), // messageStatus
				cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // guid
				cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)), // timestampSent
				cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)), // timestampDelivered
                cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)), // timestampReceived
				cursor.isNull(offset + 13) ? null : new Date(cursor.getLong(offset + 13)), // timestampRead
				cursor.getShort(offset + 14) != 0, // read
				cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // behalfOfUid
				cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // archiverRecipient
				cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // archiverTimestamp
				cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // archiverMessageType
				cursor.getString(offset + 19) //
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public Object updateKeyAfterInsert(Object o, long rowId) {
		DbMessage entity = (DbMessage) o;
		// Copies the row id into the entity and returns it as the key, so getKey and later updates
		// see the stored id.
		entity.id = rowId;
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Object getKey(Object o) {
		DbMessage entity = (DbMessage) o;
		// A null entity yields a null key instead of throwing.
		return entity != null ? entity.id : null;
	}

	/** Attaches this DAO's session to the entity. */
	@Override
	public void attachEntity(Object o) {
		((DbMessage) o).daoSession = daoSession;
	}


}
