/*
 * Holds one key-exchange row of table DB_KEY_EXCHANGE as a conversation item whose public fields a
 * DAO fills and reads by column position. The static SqlProperty definitions describe 21 columns
 * in the same order as DbKeyExchangeDao.Properties, and the full-field constructor takes its
 * values in that order too. The contact and conversation relations are loaded lazily through the
 * attached DaoSession and cached against the foreign key that was used, so changing contactId or
 * conversationId makes the next getter load again. The short constructor builds a new item through
 * DbMessageApiItem and then sets the status, key type and read flag.
 */
package com.prireto.sc3.storage.dao;

import com.soltavia.csg4.typed_query.SqlProperty;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;

public class DbKeyExchange extends DbMessageApiItem implements Serializable {

  /**
   * Ordinals 0 to 20 here match DbKeyExchangeDao.Properties and the cursor offsets in readEntity,
   * and each ordinal plus one gives the bind position in bindValues; keep all of them in step when
   * a column is added or moved.
   */
  public static final SqlProperty idProperty = new SqlProperty(0, Long.class, "id", true, "_id",
      "DB_KEY_EXCHANGE");
  /**
   * Column TYPE holds the itemType field, which is the conversation item type code set by
   * initialize; the key type is stored separately in KEY_TYPE.
   */
  public static final SqlProperty typeProperty =
      new SqlProperty(1, Integer.TYPE, "type", false, "TYPE", "DB_KEY_EXCHANGE");
  public static final SqlProperty incomingProperty =
      new SqlProperty(2, Boolean.TYPE, "incoming", false, "INCOMING", "DB_KEY_EXCHANGE");

  // Column definitions that are created but not kept in a field of their own.
  static {
    new SqlProperty(3, Date.class, "timestampServer", false, "TIMESTAMP_SERVER",
        "DB_KEY_EXCHANGE");
  }

  public static final SqlProperty timestampSortProperty =
      new SqlProperty(4, Date.class, "timestampSort", false, "TIMESTAMP_SORT", "DB_KEY_EXCHANGE");
  public static final SqlProperty conversationIdProperty =
      new SqlProperty(5, Long.TYPE, "conversationId", false, "CONVERSATION_ID", "DB_KEY_EXCHANGE");

  static {
    new SqlProperty(6, Long.class, "contactId", false, "CONTACT_ID", "DB_KEY_EXCHANGE");
    new SqlProperty(7, String.class, "requestId", false, "REQUEST_ID", "DB_KEY_EXCHANGE");
  }

  public static final SqlProperty messageStatusProperty =
      new SqlProperty(8, Integer.TYPE, "messageStatus", false, "MESSAGE_STATUS", "DB_KEY_EXCHANGE");

  static {
    new SqlProperty(9, String.class, "guid", false, "GUID", "DB_KEY_EXCHANGE");
  }

  public static final SqlProperty timestampSentProperty =
      new SqlProperty(10, Date.class, "timestampSent", false, "TIMESTAMP_SENT", "DB_KEY_EXCHANGE");

  static {
    new SqlProperty(11, Date.class, "timestampDelivered", false, "TIMESTAMP_DELIVERED",
        "DB_KEY_EXCHANGE");
    new SqlProperty(12, Date.class, "timestampReceived", false, "TIMESTAMP_RECEIVED",
        "DB_KEY_EXCHANGE");
    new SqlProperty(13, Date.class, "timestampRead", false, "TIMESTAMP_READ", "DB_KEY_EXCHANGE");
  }

  public static final SqlProperty readProperty =
      new SqlProperty(14, Boolean.TYPE, "read", false, "READ", "DB_KEY_EXCHANGE");

  static {
    new SqlProperty(15, String.class, "behalfOfUid", false, "BEHALF_OF_UID", "DB_KEY_EXCHANGE");
    new SqlProperty(16, String.class, "archiverRecipient", false, "ARCHIVER_RECIPIENT",
        "DB_KEY_EXCHANGE");
    new SqlProperty(17, Double.class, "archiverTimestamp", false, "ARCHIVER_TIMESTAMP",
        "DB_KEY_EXCHANGE");
    new SqlProperty(18, String.class, "archiverMessageType", false, "ARCHIVER_MESSAGE_TYPE",
        "DB_KEY_EXCHANGE");
  }

  public static final SqlProperty keyTypeProperty =
      new SqlProperty(19, Integer.TYPE, "keyType", false, "KEY_TYPE", "DB_KEY_EXCHANGE");
  public static final SqlProperty fingerprintProperty =
      new SqlProperty(20, String.class, "fingerprint", false, "FINGERPRINT", "DB_KEY_EXCHANGE");

  /**
   * Used to resolve relations
   */
  public transient DaoSession daoSession;

  /**
   * contact and conversation cache the loaded relation objects, and cachedContactId and
   * cachedConversationId record the foreign key each one was loaded for, so the getters can tell
   * when the cache is stale.
   */
  public DbContact contact;
  public Long cachedContactId;
  public DbConversation conversation;
  public Long cachedConversationId;
  public Long id;
  public int itemType;
  public boolean incoming;
  public Date timestampServer;
  public Date timestampSort;
  /**
   * A primitive long, so it holds 0 until it is set, while contactId is a nullable Long.
   */
  public long conversationId;
  public Long contactId;
  public String requestId;
  public int messageStatus;
  public String guid;
  public Date timestampSent;
  public Date timestampDelivered;
  public Date timestampReceived;
  public Date timestampRead;
  public boolean read;
  public String behalfOfUid;
  public String archiverRecipient;
  public Double archiverTimestamp;
  public String archiverMessageType;
  /**
   * Holds a DbKeyExchangeType code; getKeyType maps it back to the enum.
   */
  public int keyType;
  public String fingerprint;

  public DbKeyExchange() {}

  /**
   * The class has no field initializers, and this matters: the superclass constructor calls
   * overridden setters such as setGuid and setRequestId before this class's initializers would
   * run, so an initializer on guid, requestId or messageStatus would overwrite the values those
   * setters stored.
   */
  public DbKeyExchange(String guid, boolean incoming, DbConversation conversation,
      DbContact contact, String fingerprint, DbKeyExchangeType keyType) {
    super(guid, incoming, conversation, contact);

    // Replaces the status chosen by DbMessageApiItem, which is PENDING for outgoing items, so
    // every key exchange built here starts as NONE; the request ID that the superclass generates
    // for outgoing items is kept.
    setStatus(DbMessageStatus.NONE);

    this.fingerprint = fingerprint;
    // keyType must not be null, because getCode is called on it.
    this.keyType = keyType.getCode();
    // A new key exchange is stored as already read.
    this.read = true;
  }

  /**
   * Takes every column in table order and is what readEntity calls; it leaves daoSession and the
   * cached relation ids unset, so the relation getters throw DaoException until a session is
   * attached.
   */
  public DbKeyExchange(Long id, int itemType, boolean incoming, Date timestampServer,
      Date timestampSort, long conversationId, Long contactId, String requestId,
      int messageStatus, String guid, Date timestampSent, Date timestampDelivered,
      Date timestampReceived, Date timestampRead, boolean read, String behalfOfUid,
      String archiverRecipient, Double archiverTimestamp, String archiverMessageType, int keyType,
      String fingerprint) {
    this.id = id;
    this.itemType = itemType;
    this.incoming = incoming;
    this.timestampServer = timestampServer;
    this.timestampSort = timestampSort;
    this.conversationId = conversationId;
    this.contactId = contactId;
    this.requestId = requestId;
    this.messageStatus = messageStatus;
    this.guid = guid;
    this.timestampSent = timestampSent;
    this.timestampDelivered = timestampDelivered;
    this.timestampReceived = timestampReceived;
    this.timestampRead = timestampRead;
    this.read = read;
    this.behalfOfUid = behalfOfUid;
    this.archiverRecipient = archiverRecipient;
    this.archiverTimestamp = archiverTimestamp;
    this.archiverMessageType = archiverMessageType;
    this.keyType = keyType;
    this.fingerprint = fingerprint;
  }

  @Override
  public long getConversationId() {
    return this.conversationId;
  }

  /** To-one relationship, resolved on first access. */
  @Override
  public DbContact getSenderContact() {
    // Example: loading with contactId 9 sets cachedContactId to 9, and later calls return the
    // cached contact until contactId changes. If contactId is null, the cache id stays null, so
    // every call goes back through load with a null key.
    Long __key = this.contactId;
    if (cachedContactId == null || !cachedContactId.equals(__key)) {
      // A missing session only fails here when the cache is stale; a relation that is already
      // cached is still returned without a session.
      if (daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      DbContact contactNew = daoSession.contactDao.load(__key);
      // Only the two field writes are locked, so they change together for code that also
      // synchronizes on this entity; the load itself runs outside the lock.
      synchronized (this) {
        contact = contactNew;
        cachedContactId = __key;
      }
    }
    return contact;
  }

  /**
   * To-one relationship, resolved on first access.
   */
  @Override
  public DbConversation getConversation() {
    long __key = this.conversationId;
    // __key is boxed to Long for equals, so a cached 5 matches conversationId 5; once
    // conversationId becomes 7, the next call loads again.
    if (cachedConversationId == null || !cachedConversationId.equals(__key)) {
      if (daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      DbConversation conversationNew = daoSession.conversationDao.load(__key);
      synchronized (this) {
        conversation = conversationNew;
        cachedConversationId = __key;
      }
    }
    return conversation;
  }

  @Override
  public Long getId() {
    return id;
  }

  @Override
  public Date getTimestamp() {
    // The sort timestamp serves as the item's general timestamp, and setTimestamp writes the same
    // field; timestampServer is not used here.
    return timestampSort;
  }

  @Override
  public int getTypeCode() {
    return itemType;
  }

  @Override
  public void initialize() {
    // Sets the value written to column TYPE; an entity built with the no-arg constructor keeps 0
    // until this runs.
    this.itemType = DbConversationItemType.KEY_EXCHANGE.getCode();
  }

  @Override
  public void setContact(DbContact contact) {
    synchronized (this) {
      this.contact = contact;
      // contact must be non-null. Its id becomes both the foreign key and the cache key, so
      // getSenderContact returns this object without loading it.
      cachedContactId = this.contactId = contact.id;
    }
  }

  @Override
  public void setConversation(DbConversation conversation) {
    synchronized (this) {
      this.conversation = conversation;
      // conversation must be non-null. Its id fills both conversationId and the cache key, so
      // getConversation returns this object without a load.
      cachedConversationId = this.conversationId = conversation.id;
    }
  }

  @Override
  public void setIncoming(boolean incoming) {
    this.incoming = incoming;
  }

  @Override
  public void setTimestamp(Date timestamp) {
    this.timestampSort = timestamp;
  }

  @Override
  public String getGuid() {
    return this.guid;
  }

  public DbKeyExchangeType getKeyType() {
    // Returns null for a stored code that matches neither KEY_UP (0) nor KEY_DOWN (1).
    return DbKeyExchangeType.getKeyExchangeType(keyType);
  }

  @Override
  public int getMessageStatus() {
    return this.messageStatus;
  }

  @Override
  public void setBehalfOfUid(String behalfOfUid) {
    this.behalfOfUid = behalfOfUid;
  }

  @Override
  public void setGuid(String guid) {
    this.guid = guid;
  }

  @Override
  public void setMessageStatus(int messageStatus) {
    // Stores the raw code without checking it; setStatus in DbMessageApiItem is the typed route to
    // this setter.
    this.messageStatus = messageStatus;
  }

  @Override
  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  @Override
  public void setTimestampSent(Date timestampSent) {
    // Only sets the field; the delivered, received and read timestamps have no setters here and
    // change only through the full constructor or direct field access.
    this.timestampSent = timestampSent;
  }
}
