/*
 * Adds PREVIEW_TEXT and PREVIEW_TIMESTAMP columns to DB_CONVERSATION and fills them for every
 * existing conversation. migrate reads the table's column list and returns early when PREVIEW_TEXT
 * is already present. Otherwise it alters the table and calls updatePreview once per conversation
 * _id. updatePreview unions all item tables for that conversation, keeps the row with the latest
 * sort timestamp, and hands it to buildPreview, which turns its type and content into a localized
 * string. The two methods share only the column aliases taken from
 * CsgConversationPreviewQueryBuilder.
 */
package com.prireto.sc3.storage.migration

import com.prireto.sc3.MainApplication
import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.services.call.CsgDisconnectCause
import com.prireto.sc3.storage.dao.DbConversationItemType
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase
import java.util.Locale

class MigrateV39ToV40: Migration {

    override fun migrate(database: SQLiteDatabase) {
        database.rawQuery("PRAGMA table_info(DB_CONVERSATION)", null).use { cursor ->
            cursor.moveToFirst()

            var migrationNotRequired = false

            while (cursor.moveToNext()) {
                val columnNameIndex = 1
                val columnName = cursor.getString(columnNameIndex)

                if (columnName == "PREVIEW_TEXT") {
                    migrationNotRequired = true
                    break
                }
            }

            // Returning here makes the step a no-op when the column already exists. ALTER TABLE
            // ADD COLUMN fails on a duplicate column name.
            if (migrationNotRequired) {
                return
            }
        }

        database.execSQL("ALTER TABLE DB_CONVERSATION ADD COLUMN PREVIEW_TEXT TEXT")
        database.execSQL("ALTER TABLE DB_CONVERSATION ADD COLUMN PREVIEW_TIMESTAMP INTEGER")

        // The new columns must exist before this loop, because updatePreview writes to them. A
        // conversation with no items keeps NULL in both columns.
        database.rawQuery("SELECT _id FROM DB_CONVERSATION", null).use { cursor ->
            while (cursor.moveToNext()) {
                updatePreview(cursor.getLong(0), database)
            }
        }
    }

    /**
     * Maps one row of the preview query to display text. The type column goes through
     * DbConversationItemType.getType and must be a known type, because !! throws on a null result.
     * Depending on the type, the content column holds a message body, an attachment filename or a
     * call disconnect code.
     */
    fun buildPreview(cursor: Cursor): String {
        val type = DbConversationItemType.getType(cursor.getInt(cursor.getColumnIndex(CsgConversationPreviewQueryBuilder.typeColumn)))!!
        val context = MainApplication.context

        return when (type) {
            DbConversationItemType.MESSAGE -> cursor.getString(cursor.getColumnIndex(CsgConversationPreviewQueryBuilder.contentColumn))
            DbConversationItemType.ATTACHMENT -> {
                // Attachment filenames are trimmed and lower-cased with Locale.US. For example, "
                // Memo_VN.M4A " becomes "memo_vn.m4a", which ends with "_vn.m4a" and is shown as a
                // voice note. Any other filename gets the generic attachment string.
                cursor.getString(cursor.getColumnIndex(CsgConversationPreviewQueryBuilder.contentColumn)).trim().toLowerCase(Locale.US).let defaultScope@ {
                    if (it.endsWith("_vn.m4a")) {
                        return@defaultScope context.getString(R.string.voice_note)
                    }

                    context.getString(R.string.attachment)
                }
            }
            // Group notifications and key exchanges use fixed strings and ignore the content
            // column; key-exchange rows carry NULL content anyway.
            DbConversationItemType.ECS_NOTIFICATION -> context.getString(R.string.group_notification)
            DbConversationItemType.KEY_EXCHANGE -> context.getString(R.string.keys_exchanged)
            DbConversationItemType.CALL -> {
                // For calls, the content column carries DB_CALL.DISCONNECT_CAUSE. It is parsed
                // with toInt and mapped through CsgDisconnectCause.fromCode. A null result shares
                // the call-failed string with FAILED_CALL and UNKNOWN, so every cause maps to some
                // string.
                when (CsgDisconnectCause.fromCode(cursor.getString(cursor.getColumnIndex(CsgConversationPreviewQueryBuilder.contentColumn)).toInt())) {
                    CsgDisconnectCause.CANCELLED -> R.string.call_canceled
                    CsgDisconnectCause.BUSY -> R.string.call_busy
                    CsgDisconnectCause.REJECTED -> R.string.call_rejected
                    CsgDisconnectCause.CALL_DISCONNECT_NO_ANSWER -> R.string.no_answer
                    CsgDisconnectCause.CALLEE_OFFLINE -> R.string.contact_unavailable
                    CsgDisconnectCause.CALL_DISCONNECT_TIMEOUT -> R.string.missed_call
                    CsgDisconnectCause.UNSUPPORTED_CODECS -> R.string.unsupported_codec
                    CsgDisconnectCause.UNSUPPORTED_CRYPTO -> R.string.unsupported_crypto
                    CsgDisconnectCause.LOST_CONNECTION -> R.string.lost_connection
                    CsgDisconnectCause.ANSWERED_ELSEWHERE -> R.string.answered_elsewhere
                    CsgDisconnectCause.FAILED_CALL, CsgDisconnectCause.UNKNOWN, null -> R.string.call_failed
                    CsgDisconnectCause.SUCCESS -> R.string.successful_call
                }.let {
                    context.getString(it)
                }
            }
        }
    }

    /**
     * Finds the newest item of one conversation and writes its preview text and sort timestamp
     * into that DB_CONVERSATION row. The queryBuilder only holds the where clause and the
     * key-exchange flag; the SQL is assembled here by hand.
     */
    fun updatePreview(conversationId: Long, database: SQLiteDatabase) {
        val queryBuilder = CsgConversationPreviewQueryBuilder()

        // The same clause, for example "WHERE CONVERSATION_ID = 42", is appended to every branch,
        // so each table is filtered to this conversation.
        queryBuilder.whereClause = "WHERE CONVERSATION_ID = $conversationId"
        queryBuilder.includeKeyExchange = true

        val query = StringBuilder()

        query.append("SELECT DB_CONVERSATION_ITEM.* FROM ")
        query.append("(")
        // Every UNION branch must yield the same six aliased columns in the same order, since
        // UNION matches columns by position. Tables that lack a field supply NULL, or reuse their
        // sort timestamp as the sent timestamp.
        query.append("SELECT DB_MESSAGE.TYPE AS ").append(CsgConversationPreviewQueryBuilder.typeColumn)
        query.append(",DB_MESSAGE.BEHALF_OF_UID AS ").append(CsgConversationPreviewQueryBuilder.behalfOfUidColumn)
        query.append(",DB_MESSAGE.CONTENT AS ").append(CsgConversationPreviewQueryBuilder.contentColumn)
        query.append(",DB_MESSAGE.TIMESTAMP_SORT AS ").append(CsgConversationPreviewQueryBuilder.timestampSortColumn)
        query.append(",DB_MESSAGE.TIMESTAMP_SENT AS ").append(CsgConversationPreviewQueryBuilder.timestampSentColumn)
        query.append(",DB_MESSAGE.INCOMING AS ").append(CsgConversationPreviewQueryBuilder.incomingColumn)
        query.append(" FROM DB_MESSAGE ").append(queryBuilder.whereClause).append(' ')

        // includeKeyExchange is set to true just above, so this branch is always taken here.
        val keyExchangeQuery = if (queryBuilder.includeKeyExchange) {
            val keyExchangeQuery = StringBuilder()
            keyExchangeQuery.append("UNION ")
            keyExchangeQuery.append("SELECT DB_KEY_EXCHANGE.TYPE AS ").append(CsgConversationPreviewQueryBuilder.typeColumn)
            keyExchangeQuery.append(",NULL AS ").append(CsgConversationPreviewQueryBuilder.behalfOfUidColumn)
            keyExchangeQuery.append(",NULL AS ").append(CsgConversationPreviewQueryBuilder.contentColumn)
            keyExchangeQuery.append(",DB_KEY_EXCHANGE.TIMESTAMP_SORT AS ").append(CsgConversationPreviewQueryBuilder.timestampSortColumn)
            keyExchangeQuery.append(",DB_KEY_EXCHANGE.TIMESTAMP_SORT AS ").append(CsgConversationPreviewQueryBuilder.timestampSentColumn)
            keyExchangeQuery.append(",DB_KEY_EXCHANGE.INCOMING AS ").append(CsgConversationPreviewQueryBuilder.incomingColumn)
            keyExchangeQuery.append(" FROM DB_KEY_EXCHANGE ").append(queryBuilder.whereClause).append(' ')

            keyExchangeQuery.toString()
        } else {
            ""
        }

        query.append(keyExchangeQuery)

        query.append("UNION ")
        query.append("SELECT DB_ATTACHMENT.TYPE AS ").append(CsgConversationPreviewQueryBuilder.typeColumn)
        query.append(",DB_ATTACHMENT.BEHALF_OF_UID AS ").append(CsgConversationPreviewQueryBuilder.behalfOfUidColumn)
        query.append(",DB_ATTACHMENT.FILENAME AS ").append(CsgConversationPreviewQueryBuilder.contentColumn)
        query.append(",DB_ATTACHMENT.TIMESTAMP_SORT AS ").append(CsgConversationPreviewQueryBuilder.timestampSortColumn)
        query.append(",DB_ATTACHMENT.TIMESTAMP_SENT AS ").append(CsgConversationPreviewQueryBuilder.timestampSentColumn)
        query.append(",DB_ATTACHMENT.INCOMING AS ").append(CsgConversationPreviewQueryBuilder.incomingColumn)
        query.append(" FROM DB_ATTACHMENT ").append(queryBuilder.whereClause).append(' ')

        query.append("UNION ")
        query.append("SELECT DB_CALL.TYPE AS ").append(CsgConversationPreviewQueryBuilder.typeColumn)
        query.append(",NULL AS ").append(CsgConversationPreviewQueryBuilder.behalfOfUidColumn)
        query.append(",DB_CALL.DISCONNECT_CAUSE AS ").append(CsgConversationPreviewQueryBuilder.contentColumn)
        query.append(",DB_CALL.TIMESTAMP_SORT AS ").append(CsgConversationPreviewQueryBuilder.timestampSortColumn)
        query.append(",DB_CALL.TIMESTAMP_SORT AS ").append(CsgConversationPreviewQueryBuilder.timestampSentColumn)
        query.append(",DB_CALL.INCOMING AS ").append(CsgConversationPreviewQueryBuilder.incomingColumn)
        query.append(" FROM DB_CALL ").append(queryBuilder.whereClause).append(' ')

        query.append("UNION ")
        // Base conversation items supply TYPE_CODE as the type and SUB_TYPE_CODE as the content,
        // and TIMESTAMP_CREATED serves as both timestamps.
        query.append("SELECT DB_BASE_CONVERSATION_ITEM.TYPE_CODE AS ").append(CsgConversationPreviewQueryBuilder.typeColumn)
        query.append(",DB_BASE_CONVERSATION_ITEM.BEHALF_OF_UID AS ").append(CsgConversationPreviewQueryBuilder.behalfOfUidColumn)
        query.append(",DB_BASE_CONVERSATION_ITEM.SUB_TYPE_CODE AS ").append(CsgConversationPreviewQueryBuilder.contentColumn)
        query.append(",DB_BASE_CONVERSATION_ITEM.TIMESTAMP_CREATED AS ").append(CsgConversationPreviewQueryBuilder.timestampSortColumn)
        query.append(",DB_BASE_CONVERSATION_ITEM.TIMESTAMP_CREATED AS ").append(CsgConversationPreviewQueryBuilder.timestampSentColumn)
        query.append(",DB_BASE_CONVERSATION_ITEM.INCOMING AS ").append(CsgConversationPreviewQueryBuilder.incomingColumn)
        query.append(" FROM DB_BASE_CONVERSATION_ITEM ").append(queryBuilder.whereClause)

        query.append(" ) ").append("DB_CONVERSATION_ITEM")

        // Sorting by the sort timestamp descending with LIMIT 1 keeps only the newest item. For
        // example, a message at 1000 and a call at 1500 yield the call row.
        query.append(" ORDER BY DB_CONVERSATION_ITEM.").append(CsgConversationPreviewQueryBuilder.timestampSortColumn).append(" DESC LIMIT 1")

        // An empty result, meaning the conversation has no items, skips the UPDATE.
        database.rawQuery(query.toString(), null)?.use { cursor ->
            if (cursor.moveToNext()) {
                val previewText = buildPreview(cursor)
                // The stored preview timestamp is the sort timestamp, not the sent timestamp.
                val previewTimestamp = cursor.getLong(cursor.getColumnIndex(CsgConversationPreviewQueryBuilder.timestampSortColumn))

                val sqlQuery = "UPDATE DB_CONVERSATION SET PREVIEW_TEXT = ?, PREVIEW_TIMESTAMP = ? WHERE _id = ?"

                database.execSQL(sqlQuery, arrayOf(
                    previewText,
                    previewTimestamp,
                    conversationId
                ))
            }
        }
    }
}
