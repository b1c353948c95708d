/*
 * Declares storage for the base conversation item table: removing the items of one conversation or
 * of every conversation, looking one item up by guid, and inserting an ECS notification item tied
 * to a contact, a conversation and a notification type.
 */
package com.prireto.sc3.storage.repository;

import com.prireto.sc3.storage.dao.DbBaseConversationItem;
import com.prireto.sc3.storage.dao.DbContact;
import com.prireto.sc3.storage.dao.DbConversation;
import com.prireto.sc3.storage.dao.DbEcsNotificationType;

/**
 * Repository for base type DB_BASE_CONVERSATION_ITEM
 *
 */
public interface BaseConversationItemRepository extends Repository {
  void deleteByConversation(DbConversation conversation);

  DbBaseConversationItem findByGuid(String guid);

  void insertEcsNotification(
      DbContact aContact, DbConversation conversation, DbEcsNotificationType type, String behalfOfUid, String guid);

  void deleteAll();
}
