/*
 * Assembles a MessageSyncManager from collaborators resolved out of the scope: the messaging API,
 * the conversations agent, and two repositories taken from the storage agent.
 */
package com.soltavia.csg4.dependency_injection

import com.prireto.sc3.conversations.ConversationsAgent
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.webservices.messaging.MessageSyncManager
import com.prireto.sc3.webservices.messaging.MessagingAPI

import org.koin.core.scope.Scope

internal class MessageSyncManagerDefinition private constructor() : Function1<Scope, MessageSyncManager> {
    override fun invoke(scope: Scope): MessageSyncManager {
        // StorageAgent is fetched twice, once for each repository, in this argument order.
        return MessageSyncManager(scope.get<MessagingAPI>(), scope.get<ConversationsAgent>(), scope.get<StorageAgent>().getConversationItemRepository(), scope.get<StorageAgent>().getConversationRepository())
    }

    companion object {
        val instance: MessageSyncManagerDefinition = MessageSyncManagerDefinition()
    }
}
