/*
 * Maps DbKeyExchange entities to rows of table DB_KEY_EXCHANGE on top of CsgAbstractDao.
 * bindValues writes an entity's fields into a statement by position, and readEntity and readKey
 * rebuild them from a cursor starting at a given column offset. The ordinals in Properties fix the
 * column order that both sides share. attachEntity hands each entity this DAO's DaoSession so that
 * its lazy contact and conversation getters can load. hasPendingKeyUp is the only query method
 * here, and it checks whether a conversation still has key-up rows waiting to be sent.
 */
package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "DB_KEY_EXCHANGE".
 */
public class DbKeyExchangeDao extends CsgAbstractDao {
  public static final String TABLENAME = "DB_KEY_EXCHANGE";
  /**
   * Kept so that attachEntity can give each entity the session it needs to resolve relations.
   */
  public DaoSession daoSession;

  public DbKeyExchangeDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
    this.daoSession = daoSession;
  }

  /** Attaches the DAO session to the entity so that its relations can be resolved. */
  @Override
  public void attachEntity(Object entity) {
    ((DbKeyExchange) entity).daoSession = daoSession;
  }

  @Override
  public void bindValues(SQLiteStatement stmt, Object obj) {
    DbKeyExchange entity = (DbKeyExchange) obj;

    // The statement may be reused for several entities, and bindings persist until they are
    // cleared; without this call, a null field skipped below would keep the previous entity's
    // value instead of binding NULL.
    stmt.clearBindings();

    // Bind positions are 1-based, one more than the Properties ordinal. A null id leaves position
    // 1 NULL, and the row ID from the insert is copied back by updateKeyAfterInsert.
    Long id = entity.id;
    if (id != null) {
      stmt.bindLong(1, id);
    }
    stmt.bindLong(2, entity.itemType);
    // Booleans are stored as 1 or 0, the form that readEntity decodes with getShort != 0.
    stmt.bindLong(3, entity.incoming ? 1L : 0L);

    java.util.Date timestampServer = entity.timestampServer;
    if (timestampServer != null) {
      // Dates are stored as epoch milliseconds from getTime, and readEntity rebuilds them with new
      // Date(long).
      stmt.bindLong(4, timestampServer.getTime());
    }
    // timestampSort is bound without a null check, so it must be set before saving, or getTime
    // throws NullPointerException.
    stmt.bindLong(5, entity.timestampSort.getTime());
    // conversationId is a primitive and is always bound, as 0 if it was never set.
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

    java.util.Date timestampSent = entity.timestampSent;
    if (timestampSent != null) {
      stmt.bindLong(11, timestampSent.getTime());
    }

    java.util.Date timestampDelivered = entity.timestampDelivered;
    if (timestampDelivered != null) {
      stmt.bindLong(12, timestampDelivered.getTime());
    }

    java.util.Date timestampReceived = entity.timestampReceived;
    if (timestampReceived != null) {
      stmt.bindLong(13, timestampReceived.getTime());
    }

    java.util.Date timestampRead = entity.timestampRead;
    if (timestampRead != null) {
      stmt.bindLong(14, timestampRead.getTime());
    }
    stmt.bindLong(15, entity.read ? 1L : 0L);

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
      stmt.bindDouble(18, archiverTimestamp);
    }

    String archiverMessageType = entity.archiverMessageType;
    if (archiverMessageType != null) {
      stmt.bindString(19, archiverMessageType);
    }
    stmt.bindLong(20, entity.keyType);
    // fingerprint is bound without a null check, and readEntity also reads it without isNull, so
    // this column is treated as always present.
    stmt.bindString(21, entity.fingerprint);
  }

  /** Returns the key of the given entity, or null if there is no entity. */
  @Override
  public Object getKey(Object entity) {
    // An unsaved entity also yields null here, because its id is still null.
    if (entity != null) {
      return ((DbKeyExchange) entity).id;
    } else {
      return null;
    }
  }

  /** Reads the key stored at the given offset. */
  @Override
  public Object readKey(Cursor cursor, int offset) {
    // offset is the index of this entity's first column, which lets its columns follow other
    // columns in a wider cursor; the key sits at offset + 0.
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }

  /** Reads an entity whose columns start at the given offset. */
  @Override
  public Object readEntity(Cursor cursor, int offset) {
    // Each offset equals the column's Properties ordinal, and the arguments follow the full
    // constructor's order. Boolean columns come back through getShort != 0, so any nonzero value
    // counts as true. timestampSort, conversationId, the int columns and fingerprint are read
    // without isNull, while every other column turns NULL into null.
    DbKeyExchange entity = new DbKeyExchange( //
        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
        cursor.getInt(offset + 1), // type
        cursor.getShort(offset + 2) != 0, // incoming
        cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // timestampServer
        new java.util.Date(cursor.getLong(offset + 4)), // timestampSort
        cursor.getLong(offset + 5), // conversationId
        cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // contactId
        cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // requestId
        cursor.getInt(offset + 8), // messageStatus
        cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // guid
        cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // timestampSent
        cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // timestampDelivered
        cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // timestampReceived
        cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // timestampRead
        cursor.getShort(offset + 14) != 0, // read
        cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // behalfOfUid
        cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // archiverRecipient
        cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // archiverTimestamp
        cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // archiverMessageType
        cursor.getInt(offset + 19), // keyType
        cursor.getString(offset + 20) // fingerprint
    );
    // The entity has no daoSession until attachEntity sets one.
    return entity;
  }

  /** Whether the conversation has a key up that is not sent yet. */
  public boolean hasPendingKeyUp(long conversationId) {
    // Counts the rows that have this conversationId, key type KEY_UP (code 0) and status PENDING
    // or SENDING, and reports whether there is at least one. Example: a single KEY_UP row in
    // SENDING for conversation 42 gives a count of 1 and returns true; a KEY_DOWN row, or a KEY_UP
    // row in any other status, is not counted.
    return queryBuilder().where(Properties.ConversationId.eq(conversationId),
        Properties.KeyType.eq(DbKeyExchangeType.KEY_UP.getCode()),
        Properties.MessageStatus.in(DbMessageStatus.PENDING.getCode(), DbMessageStatus.SENDING.getCode())).count() > 0;
  }

  /** Stores the row ID assigned on insert as the entity's ID. */
  @Override
  public Object updateKeyAfterInsert(Object entity, long rowId) {
    ((DbKeyExchange) entity).id = rowId;
    // Returns the same value boxed as a Long, which matches what getKey now returns for this
    // entity.
    return Long.valueOf(rowId);
  }

  /**
   * The ordinals, Java property names and column names here mirror the SqlProperty definitions in
   * DbKeyExchange. Type describes column TYPE, which holds the entity's itemType field.
   */
  public static class Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Type = new Property(1, Integer.TYPE, "type", false, "TYPE");
    public final static Property Incoming = new Property(2, Boolean.TYPE, "incoming", false, "INCOMING");
    public final static Property TimestampServer = new Property(3, Date.class, "timestampServer", false, "TIMESTAMP_SERVER");
    public final static Property TimestampSort = new Property(4, Date.class, "timestampSort", false, "TIMESTAMP_SORT");
    public final static Property ConversationId = new Property(5, Long.TYPE, "conversationId", false, "CONVERSATION_ID");
    public final static Property ContactId = new Property(6, Long.class, "contactId", false, "CONTACT_ID");
    public final static Property RequestId = new Property(7, String.class, "requestId", false, "REQUEST_ID");
    public final static Property MessageStatus = new Property(8, Integer.TYPE, "messageStatus", false, "MESSAGE_STATUS");
    public final static Property Guid = new Property(9, String.class, "guid", false, "GUID");
    public final static Property TimestampSent = new Property(10, Date.class, "timestampSent", false, "TIMESTAMP_SENT");
    public final static Property TimestampDelivered = new Property(11, Date.class, "timestampDelivered", false, "TIMESTAMP_DELIVERED");
    public final static Property TimestampReceived = new Property(12, Date.class, "timestampReceived", false, "TIMESTAMP_RECEIVED");
    public final static Property TimestampRead = new Property(13, Date.class, "timestampRead", false, "TIMESTAMP_READ");
    public final static Property Read = new Property(14, Boolean.TYPE, "read", false, "READ");
    public final static Property BehalfOfUid = new Property(15, String.class, "behalfOfUid", false, "BEHALF_OF_UID");
    public final static Property ArchiverRecipient = new Property(16, String.class, "archiverRecipient", false, "ARCHIVER_RECIPIENT");
    public final static Property ArchiverTimestamp = new Property(17, Double.class, "archiverTimestamp", false, "ARCHIVER_TIMESTAMP");
    public final static Property ArchiverMessageType = new Property(18, String.class, "archiverMessageType", false, "ARCHIVER_MESSAGE_TYPE");
    public final static Property KeyType = new Property(19, Integer.TYPE, "keyType", false, "KEY_TYPE");
    public final static Property Fingerprint = new Property(20, String.class, "fingerprint", false, "FINGERPRINT");
  }

}
