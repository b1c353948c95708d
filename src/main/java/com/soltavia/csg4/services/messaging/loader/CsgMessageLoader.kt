/*
 * Loads one page of a conversation's items as CsgMessage objects inside one transaction.
 * References from CsgMessageReferenceLoader are grouped by type code, each group is fetched by its
 * table's loader, and the result is rebuilt in reference order from a map keyed by type and id.
 */
package com.soltavia.csg4.services.messaging.loader

import com.soltavia.csg4.services.message.CsgMessageReference
import com.soltavia.csg4.services.messaging.dto.CsgMessage
import com.prireto.sc3.storage.dao.DbConversationItemType
import com.prireto.sc3.utils.Utils
import net.sqlcipher.database.SQLiteDatabase

class CsgMessageLoader(
    private val database: SQLiteDatabase,
    private val conversationId: Long?,
    private val startIndex: Int?,
    private val pageSize: Int?,
    private val includeHidden: Boolean
) {

    /**
     * Never cleared, so a second loadMessages call on the same instance still holds the first
     * call's entries.
     */
    private val messagesById: MutableMap<Long, CsgMessage> = LinkedHashMap()

    // Key unique across all message tables: the type's digits followed by the row id
    private fun messageKey(type: DbConversationItemType, id: Long): Long {
        // Adding 1 keeps the first enum constant from contributing 0, which as a leading digit
        // would vanish.
        return Utils.joinLongs((type.ordinal + 1).toLong(), id)
    }

    private fun putMessage(message: CsgMessage, type: DbConversationItemType) {
        // Row ids of different tables may coincide, so the key includes the type.
        messagesById[messageKey(type, message.id)] = message
    }

    fun loadMessages(): List<CsgMessage> {
        try {
            // If any query or lookup below throws, setTransactionSuccessful is skipped and the
            // finally block ends the transaction without committing.
            database.beginTransaction()
            val refs = CsgMessageReferenceLoader(database, conversationId, startIndex, pageSize, includeHidden).queryAll()
            // groupBy yields only non-empty lists, so no sub-loader gets an empty id list.
            val refsByType = refs.groupBy { it.type }

            refsByType[DbConversationItemType.CALL.code]?.let { refs ->
                val messages = CsgCallMessageLoader(database, refs.map { it.id }).queryAll()
                messages.forEach { putMessage(it, DbConversationItemType.CALL) }
            }
            refsByType[DbConversationItemType.MESSAGE.code]?.let { refs ->
                val messages = CsgTextMessageLoader(database, refs.map { it.id }).queryAll()
                messages.forEach { putMessage(it, DbConversationItemType.MESSAGE) }
            }
            refsByType[DbConversationItemType.KEY_EXCHANGE.code]?.let { refs ->
                val messages =CsgKeyExchangeMessageLoader(database, refs.map { it.id }).queryAll()
                messages.forEach { putMessage(it, DbConversationItemType.KEY_EXCHANGE) }
            }
            refsByType[DbConversationItemType.ATTACHMENT.code]?.let { refs ->
                val messages = CsgAttachmentMessageLoader(database, refs.map { it.id }).queryAll()
                messages.forEach { putMessage(it, DbConversationItemType.ATTACHMENT) }
            }
            refsByType[DbConversationItemType.ECS_NOTIFICATION.code]?.let { refs ->
                val messages = CsgNotificationMessageLoader(database, refs.map { it.id }).queryAll()
                messages.forEach { putMessage(it, DbConversationItemType.ECS_NOTIFICATION) }
            }

            // Order follows the references, not the map; a reference with no loaded message,
            // including one of a type with no branch above, throws and aborts the transaction.
            val result = refs.map {
                messagesById[messageKey(DbConversationItemType.getType(it.type), it.id)] ?: throw Exception("Reference was loaded, but no concrete message was found")
            }
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }
}
