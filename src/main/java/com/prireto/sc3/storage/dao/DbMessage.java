/*
 * Holds one row of table DB_MESSAGE as a conversation item with a text content column, laid out
 * like DbKeyExchange but with content in place of the key type and fingerprint. The static
 * SqlProperty definitions give 20 columns by ordinal, and the full-field constructor takes its
 * values in that same order. The contact and conversation relations are loaded lazily through an
 * attached DaoSession and cached against the foreign key that was used, so changing contactId or
 * conversationId makes the next getter load again. The short constructor creates a new item
 * through DbMessageApiItem and then resets its status.
 */
package com.prireto.sc3.storage.dao;

import com.soltavia.csg4.typed_query.SqlProperty;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;

public class DbMessage extends DbMessageApiItem implements Serializable {

  /**
   * Ordinals 0 to 19 fix the column order. The full-field constructor takes its arguments in the
   * same order, with content last at 19.
   */
  public static final SqlProperty idProperty = new SqlProperty(0, Long.class, "id", true, "_id",
      "DB_MESSAGE");
  /**
   * Column TYPE holds the itemType field, which initialize sets to the MESSAGE item type code.
   */
  public static final SqlProperty typeProperty =
      new SqlProperty(1, Integer.TYPE, "type", false, "TYPE", "DB_MESSAGE");
  public static final SqlProperty incomingProperty =
      new SqlProperty(2, Boolean.TYPE, "incoming", false, "INCOMING", "DB_MESSAGE");

  // Column definitions that are created but not kept in a field of their own.
  static {
    new SqlProperty(3, Date.class, "timestampServer", false, "TIMESTAMP_SERVER", "DB_MESSAGE");
  }

  public static final SqlProperty timestampSortProperty =
      new SqlProperty(4, Date.class, "timestampSort", false, "TIMESTAMP_SORT", "DB_MESSAGE");
  public static final SqlProperty conversationIdProperty =
      new SqlProperty(5, Long.TYPE, "conversationId", false, "CONVERSATION_ID", "DB_MESSAGE");

  static {
    new SqlProperty(6, Long.class, "contactId", false, "CONTACT_ID", "DB_MESSAGE");
    new SqlProperty(7, String.class, "requestId", false, "REQUEST_ID", "DB_MESSAGE");
  }

  public static final SqlProperty messageStatusProperty =
      new SqlProperty(8, Integer.TYPE, "messageStatus", false, "MESSAGE_STATUS", "DB_MESSAGE");

  static {
    new SqlProperty(9, String.class, "guid", false, "GUID", "DB_MESSAGE");
  }

  public static final SqlProperty timestampSentProperty =
      new SqlProperty(10, Date.class, "timestampSent", false, "TIMESTAMP_SENT", "DB_MESSAGE");

  static {
    new SqlProperty(11, Date.class, "timestampDelivered", false, "TIMESTAMP_DELIVERED",
        "DB_MESSAGE");
    new SqlProperty(12, Date.class, "timestampReceived", false, "TIMESTAMP_RECEIVED",
        "DB_MESSAGE");
    new SqlProperty(13, Date.class, "timestampRead", false, "TIMESTAMP_READ", "DB_MESSAGE");
  }

  public static final SqlProperty readProperty =
      new SqlProperty(14, Boolean.TYPE, "read", false, "READ", "DB_MESSAGE");
  /**
   * Unlike in DbKeyExchange, the behalfOfUid definition is kept in a field here.
   */
  public static final SqlProperty behalfOfUidProperty =
      new SqlProperty(15, String.class, "behalfOfUid", false, "BEHALF_OF_UID", "DB_MESSAGE");

  static {
    new SqlProperty(16, String.class, "archiverRecipient", false, "ARCHIVER_RECIPIENT",
        "DB_MESSAGE");
    new SqlProperty(17, Double.class, "archiverTimestamp", false, "ARCHIVER_TIMESTAMP",
        "DB_MESSAGE");
    new SqlProperty(18, String.class, "archiverMessageType", false, "ARCHIVER_MESSAGE_TYPE",
        "DB_MESSAGE");
  }

  public static final SqlProperty contentProperty =
      new SqlProperty(19, String.class, "content", false, "CONTENT", "DB_MESSAGE");

  /**
   * Used to resolve relations
   */
  public transient DaoSession daoSession;

  /**
   * contact and conversation cache the loaded relation objects, and the two cached id fields
   * record which foreign key each was loaded for, so a changed key forces a reload.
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
   * A primitive long that holds 0 until it is set; contactId, in contrast, may be null.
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
  public String content;

  public DbMessage() {}

  /**
   * The class has no field initializers, so the guid, status and request ID that the superclass
   * constructor writes through overridden setters survive; adding an initializer to those fields
   * would silently reset them.
   */
  public DbMessage(String guid, boolean incoming, DbConversation conversation, DbContact contact,
      String content) {
    super(guid, incoming, conversation, contact);
    this.content = content;

    // Replaces the PENDING status that DbMessageApiItem gives outgoing items, so every message
    // built here starts as NONE while keeping any generated request ID; read is left false.
    setStatus(DbMessageStatus.NONE);
  }

  /**
   * Takes every column in table order for rebuilding a stored row; daoSession and the cached ids
   * stay unset, so the relation getters throw DaoException until a session is attached.
   */
  public DbMessage(Long id, int itemType, boolean incoming, Date timestampServer, Date timestampSort,
      long conversationId, Long contactId, String requestId, int messageStatus, String guid,
      Date timestampSent, Date timestampDelivered, Date timestampReceived, Date timestampRead,
      boolean read, String behalfOfUid, String archiverRecipient, Double archiverTimestamp,
      String archiverMessageType, String content) {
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
    this.content = content;
  }

  @Override
  public long getConversationId() {
    return this.conversationId;
  }

  /** To-one relationship, resolved on first access. */
  @Override
  public DbContact getSenderContact() {
    // Example: with contactId 3 already cached, the stored contact is returned without a load.
    // With a null contactId, cachedContactId stays null, so each call loads again with a null key.
    Long __key = this.contactId;
    if (cachedContactId == null || !cachedContactId.equals(__key)) {
      // This fails only when the cache is stale; a relation that is already cached is returned
      // even without a session.
      if (daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      DbContact contactNew = daoSession.contactDao.load(__key);
      // Only the two assignments are locked, so they change together for code that also
      // synchronizes on this entity; the load runs before the lock is taken.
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
    // The long key is boxed for equals, so a cached 12 matches conversationId 12, and setting
    // conversationId to 13 makes the next call load again.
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
    // Reads the sort timestamp, the same field that setTimestamp writes; timestampServer is not
    // involved.
    return timestampSort;
  }

  @Override
  public int getTypeCode() {
    return itemType;
  }

  @Override
  public void initialize() {
    // Sets the value written to column TYPE; without this or the full constructor, itemType stays
    // 0.
    this.itemType = DbConversationItemType.MESSAGE.getCode();
  }

  @Override
  public void setContact(DbContact contact) {
    synchronized (this) {
      this.contact = contact;
      // contact must be non-null; its id becomes both the foreign key and the cache key, so the
      // next getSenderContact returns this object without a load.
      cachedContactId = this.contactId = contact.id;
    }
  }

  @Override
  public void setConversation(DbConversation conversation) {
    synchronized (this) {
      this.conversation = conversation;
      // conversation must be non-null; its id fills both conversationId and the cache key, so
      // getConversation skips the load afterwards.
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

  @Override
  public int getMessageStatus() {
    // Returns the raw code, which DbMessageApiItem.getStatus turns into a DbMessageStatus.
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
    // Stores the code without checking it; setStatus in DbMessageApiItem is the typed way to set
    // it.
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
