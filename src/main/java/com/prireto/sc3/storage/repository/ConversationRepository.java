/*
 * Declares conversation storage operations: lookup by id or key, listing, saving, updating,
 * removing, touching and checking whether any exist; ConversationItemRepositoryImpl.save calls
 * touchConversation after each inserted item.
 */
package com.prireto.sc3.storage.repository;

import com.prireto.sc3.storage.dao.DbConversation;

import java.util.List;

public interface ConversationRepository extends Repository {
    void updateConversation(DbConversation conversation);

    DbConversation findConversationById(Long conversationId);

    DbConversation findConversationByKey(Long conversationId);

    List<DbConversation> getAllConversations();

    void removeConversation(DbConversation conversation);

    void saveConversation(DbConversation conversation);

    void touchConversation(DbConversation conversation);

    boolean hasConversations();
}
