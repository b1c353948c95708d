package com.prireto.sc3.storage.dao;

import java.util.Date;
import java.util.UUID;

/**
 * An abstract base class for conversation items such as messages and key exchanges.
 */
public abstract class DbMessageApiItem extends DbConversationItem {

  /** Returns the message status. */
  public DbMessageStatus getStatus() {
    // Converts the stored integer code with DbMessageStatus.getStatus.
    return DbMessageStatus.getStatus(getMessageStatus());
  }

  /** Sets the message status. */
  public void setStatus(DbMessageStatus status) {
    // The status must be non-null. Only its code is stored.
    setMessageStatus(status.getCode());
  }

  public DbMessageApiItem() {}

  public DbMessageApiItem(String guid, boolean incoming, DbConversation conversation,
      DbContact contact) {
    // Relations and direction are set before the GUID and status, and the subclass constructors
    // set their own fields only after this returns. The abstract setters called here run before
    // those subclass fields are assigned.
    super(incoming, conversation, contact);
    setGuid(guid);

    // Outgoing items start as pending and get a fresh request ID.
    if (incoming) {
      setStatus(DbMessageStatus.NONE);
    } else {
      // Only outgoing items get a request ID. It is a random UUID string, a new one for each item.
      setStatus(DbMessageStatus.PENDING);
      setRequestId(UUID.randomUUID().toString());
    }
  }

  /**
   * Returns the message GUID.
   */
  public abstract String getGuid();

  /**
   * Returns the {@link DbMessageStatus} code.
   */
  public abstract int getMessageStatus();

  /**
   * Sets the unique user ID of the user on whose behalf the message was sent or received.
   */
  public abstract void setBehalfOfUid(String behalfOfUid);

  /**
   * Sets the message GUID.
   */
  public abstract void setGuid(String guid);

  /** Sets the message status by using the {@link DbMessageStatus} code. */
  public abstract void setMessageStatus(int messageStatus);

  /**
   * Sets the ID that identifies the request to send or receive this item.
   */
  public abstract void setRequestId(String requestId);

  /**
   * Sets the date and time when the message was sent.
   */
  public abstract void setTimestampSent(Date timestampSent);
}
