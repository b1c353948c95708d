/*
 * Finds the newest failed or pending outgoing item in the archiver conversation and retries it.
 * run() resolves its services through Koin and stops early if there is no archiver contact id or
 * no conversation for it. It then gathers typed id references to every item of that conversation
 * with one raw SQL query, newest first. Each reference is loaded from the DAO for its type, and
 * the items are filtered by status. At most one item is retried per run.
 */
package com.prireto.sc3.threading

import android.database.Cursor
import com.soltavia.csg4.services.archiver.Archiver
import com.soltavia.csg4.services.conversation.ConversationService
import com.soltavia.csg4.services.message.CsgMessageReference
import com.soltavia.csg4.services.message.MessageQueryBuilder
import com.soltavia.csg4.services.message.MessageService
import com.google.common.collect.Collections2
import com.prireto.sc3.conversations.ConversationsAgent
import com.prireto.sc3.storage.dao.DbConversationItem
import com.prireto.sc3.storage.dao.DbConversationItemType
import com.prireto.sc3.storage.dao.DbMessageApiItem
import com.prireto.sc3.storage.dao.DbMessageStatus
import net.sqlcipher.database.SQLiteDatabase
import org.koin.java.KoinJavaComponent

/**
 * A runnable that will trigger the send of cypher failure items to the archiver
 */
class ArchiverResendTask : Runnable {

    companion object {
        // Message statuses that should be resent
        @JvmField
        val resendStatuses = listOf(DbMessageStatus.SENDFAILED, DbMessageStatus.PENDING, DbMessageStatus.CRYPTOERROR, DbMessageStatus.PENDING_KX)
    }

    override fun run() {
        // If we don't have an archiver, there is nothing to send
        val archiver = KoinJavaComponent.get<Archiver>(Archiver::class.java)
        val archiverId = archiver.getArchiverContactId() ?: return

        val conversationService = KoinJavaComponent.get<ConversationService>(ConversationService::class.java)
        val archiverConversation = conversationService.findConversation(archiverId)

        // If there is no archiver conversation, there is nothing to send
        if (archiverConversation == null) {
            return
        }

        val messageService = KoinJavaComponent.get<MessageService>(MessageService::class.java)
        val conversationId = archiverConversation.conversationId
        // Raw SQLCipher database of the DAO session, used because the union query below spans
        // several tables.
        val database: SQLiteDatabase = messageService.storageAgent.daoSession.database

        // Collect references to every item of the conversation, newest first
        val references = ArrayList<CsgMessageReference>()
        val queryBuilder = MessageQueryBuilder()
        // The conversation id is placed straight into the SQL text, and the same WHERE clause is
        // reused for every sub-select.
        queryBuilder.selection = "WHERE CONVERSATION_ID = $conversationId"
        queryBuilder.orderBy = "ORDER BY DB_CONVERSATION_ITEM.TIMESTAMP_SORT DESC"
        // Each of the five tables is projected onto the same four columns (_id, TYPE, READ,
        // TIMESTAMP_SORT) so that UNION can merge them. The base item table maps TYPE_CODE and
        // TIMESTAMP_CREATED to those names. The merged rows are then sorted by timestamp, newest
        // first.
        val cursor: Cursor? = database.rawQuery(
            "SELECT DB_CONVERSATION_ITEM.* FROM (SELECT DB_KEY_EXCHANGE._id AS _id,DB_KEY_EXCHANGE.TYPE AS TYPE,DB_KEY_EXCHANGE.READ AS READ,DB_KEY_EXCHANGE.TIMESTAMP_SORT AS TIMESTAMP_SORT FROM DB_KEY_EXCHANGE " +
                queryBuilder.selection +
                " UNION SELECT DB_MESSAGE._id AS _id,DB_MESSAGE.TYPE AS TYPE,DB_MESSAGE.READ AS READ,DB_MESSAGE.TIMESTAMP_SORT AS TIMESTAMP_SORT FROM DB_MESSAGE " +
                queryBuilder.selection +
                " UNION SELECT DB_ATTACHMENT._id AS _id,DB_ATTACHMENT.TYPE AS TYPE,DB_ATTACHMENT.READ AS READ,DB_ATTACHMENT.TIMESTAMP_SORT AS TIMESTAMP_SORT FROM DB_ATTACHMENT " +
                queryBuilder.selection +
                " UNION SELECT DB_CALL._id AS _id,DB_CALL.TYPE AS TYPE,DB_CALL.READ AS READ,DB_CALL.TIMESTAMP_SORT AS TIMESTAMP_SORT FROM DB_CALL " +
                queryBuilder.selection +
                " UNION SELECT DB_BASE_CONVERSATION_ITEM._id AS _id,DB_BASE_CONVERSATION_ITEM.TYPE_CODE AS TYPE,DB_BASE_CONVERSATION_ITEM.READ AS READ,DB_BASE_CONVERSATION_ITEM.TIMESTAMP_CREATED AS TIMESTAMP_SORT FROM DB_BASE_CONVERSATION_ITEM " +
                queryBuilder.selection + " ) DB_CONVERSATION_ITEM " + queryBuilder.orderBy + " " + queryBuilder.limitClause,
            null
        )
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Columns 0, 1 and 2 are _id, TYPE and READ, in the order the union selects them.
                references.add(CsgMessageReference(cursor.getLong(0), cursor.getInt(1), cursor.getInt(2)))
            }
            // Closed only after every row has been read into the list.
            cursor.close()
        }

        // Load each referenced item from the table matching its type
        val items: Collection<DbConversationItem> = if (references.isEmpty()) {
            emptyList()
        } else {
            references.map { ref ->
                val item: DbConversationItem = when (DbConversationItemType.getType(ref.type)) {
                    DbConversationItemType.KEY_EXCHANGE -> messageService.keyExchangeDao.load(ref.id)
                    DbConversationItemType.MESSAGE -> messageService.messageDao.load(ref.id)
                    DbConversationItemType.CALL -> messageService.callDao.load(ref.id)
                    DbConversationItemType.ATTACHMENT -> messageService.attachmentDao.load(ref.id)
                    DbConversationItemType.ECS_NOTIFICATION -> messageService.storageAgent.daoSession.baseConversationItemDao.load(ref.id)
                } as DbConversationItem
                item
            }
        }

        // The filter keeps the query's newest-first order, so index 0 below is the newest item
        // with a resend status.
        val itemsToResend = ArrayList(Collections2.filter(items) { it is DbMessageApiItem && resendStatuses.contains(it.status) })

        if (itemsToResend.isNotEmpty()) {
            // take the first item and pass it to the conversation agent through the ConversationsAgent
            val conversationsAgent = KoinJavaComponent.get<ConversationsAgent>(ConversationsAgent::class.java)
            // Only one item is retried per run, even when several match.
            val item = itemsToResend[0] as DbMessageApiItem
            // The item is first marked for retry by the agent, and only then is a request for it
            // built and sent.
            conversationsAgent.retryFailedItem(item)
            conversationsAgent.messagingService.send(conversationsAgent.requestFactory.createRequestForItem(item))
        }

    }

}
