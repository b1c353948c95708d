/*
 * Declares access to conversation items: message queries filtered by conversation, by a start
 * date, by included item types and by excluded message statuses; saving, updating and removing
 * items; lookups by guid, with or without a type; attachment reads; creating a call record; and an
 * existence check by item id.
 */
package com.prireto.sc3.storage.repository;

import com.soltavia.csg4.services.call.CsgDisconnectCause;
import com.prireto.sc3.storage.dao.DbAttachment;
import com.prireto.sc3.storage.dao.DbCall;
import com.prireto.sc3.storage.dao.DbContact;
import com.prireto.sc3.storage.dao.DbConversation;
import com.prireto.sc3.storage.dao.DbConversationItem;
import com.prireto.sc3.storage.dao.DbConversationItemType;
import com.prireto.sc3.storage.dao.DbMessageApiItem;
import com.prireto.sc3.storage.dao.DbMessageStatus;

import java.util.Date;
import java.util.List;

public interface ConversationItemRepository extends Repository {
  /**
   * Takes the included types as a list and the excluded statuses as varargs, while the
   * by-conversation and all-items variants take both as arrays.
   */
  List<DbMessageApiItem> getMessageItemsByConversationSince(Long conversationId, Date since, List<DbConversationItemType> includeTypes, DbMessageStatus... forbiddenStates);

  List<DbMessageApiItem> getMessageItemsByConversation(Long conversationId, DbConversationItemType[] includeTypes, DbMessageStatus[] forbiddenStates);

  List<DbMessageApiItem> getMessageItemsSince(Date since, List<DbConversationItemType> includeTypes, DbMessageStatus... forbiddenStates);

  void save(DbConversationItem item);

  void deleteByConversation(DbConversation conversation);

  void updateItem(DbConversationItem item);

  DbMessageApiItem findMessageByGuid(String guid);

  DbMessageApiItem findItemByGuidAndType(String guid, DbConversationItemType type);

  List<DbMessageApiItem> getAllMessageItems(DbConversationItemType[] orderedByType, DbMessageStatus[] forbiddenStates);

  List<DbAttachment> getAllAttachments();

  DbAttachment getAttachmentForItem(Long itemId);

  /**
   * Creates and returns the call record; duration is a boxed Integer, so the signature accepts
   * null for it.
   */
  DbCall insertCall(
      DbConversation conversation, DbContact contact, final CsgDisconnectCause reason, final boolean isIncoming, final boolean isRead, final Date ts,
      final Integer duration, final boolean isVideoCall);

  boolean isItemPresent(long itemId);

  void deleteAll();
}
