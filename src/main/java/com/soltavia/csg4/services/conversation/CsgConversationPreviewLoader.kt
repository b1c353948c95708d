/*
 * Finds the single newest item of a conversation and maps it to a preview. It takes a UNION over
 * messages, attachments and base conversation items, plus key exchanges and calls when their flags
 * are set. Every branch projects the same seven column aliases so rows can merge; a branch without
 * a column fills it with NULL or reuses its sort timestamp. whereClause, whereArgs and both flags
 * must be set before buildQuery and arguments run, and they must agree, since both methods read
 * them.
 */
package com.soltavia.csg4.services.conversation

import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getIntByColumn
import com.soltavia.csg4.services.database.getLongByColumn
import com.soltavia.csg4.services.database.getStringByColumn
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

/**
 * Each instance builds one query, whose text and arguments depend on the four settings below.
 */
class CsgConversationPreviewLoader(database: SQLiteDatabase) : CsgAbstractLoader<CsgConversationPreviewDTO>(database) {
    /**
     * Appended verbatim after every branch's FROM, so it must carry its own WHERE keyword and name
     * only columns that all included tables share; an empty value filters nothing.
     */
    var whereClause = ""

    /**
     * When false, key-exchange rows are left out of the union and out of the argument count.
     */
    var includeKeyExchange = true

    /**
     * When false, call rows are left out of the union and out of the argument count.
     */
    var includeCalls = true

    /** Bound to the placeholders of [whereClause], once for each table of the union. */
    var whereArgs: List<String> = emptyList()

    override fun arguments(): Array<String>? {
        // With no arguments, null is returned instead of an empty array.
        if (whereArgs.isEmpty()) return null
        // Three branches are always present; for example, with both flags true there are five, and
        // two where arguments become ten bound values.
        val tables = 3 + (if (includeKeyExchange) 1 else 0) + (if (includeCalls) 1 else 0)
        // The whole list repeats once per branch, as [a, b, a, b, ...], matching the order in
        // which each branch's placeholders appear in the SQL.
        return List(tables) { whereArgs }.flatten().toTypedArray()
    }

    override fun buildQuery(): String {
        val query = StringBuilder()

        // The outer SELECT treats the union as one table, DB_CONVERSATION_ITEM, so ordering and
        // limiting apply across all sources.
        query.append("SELECT DB_CONVERSATION_ITEM.* FROM ")
        query.append("(")

        // BASIC_MESSAGES query
        query.append("SELECT DB_MESSAGE.TYPE AS TYPE,DB_MESSAGE.BEHALF_OF_UID AS BEHALF,DB_MESSAGE.CONTENT AS CONTENT,DB_MESSAGE.TIMESTAMP_SORT AS TIMESTAMP_SORT,DB_MESSAGE.TIMESTAMP_SENT AS TIMESTAMP_SENT,DB_MESSAGE.INCOMING AS INCOMING,NULL AS KEY_TYPE FROM DB_MESSAGE ")
        // Every branch receives the same clause, which is why arguments repeats whereArgs once for
        // each branch.
        query.append(whereClause)
        query.append(" ")

        // KEY_EXCHANGE_MESSAGES query
        if (includeKeyExchange) {
            // Key exchanges have no send time, so the sort timestamp fills both timestamp columns;
            // UNION also removes fully identical rows.
            query.append("UNION SELECT DB_KEY_EXCHANGE.TYPE AS TYPE,NULL AS BEHALF,NULL AS CONTENT,DB_KEY_EXCHANGE.TIMESTAMP_SORT AS TIMESTAMP_SORT,DB_KEY_EXCHANGE.TIMESTAMP_SORT AS TIMESTAMP_SENT,DB_KEY_EXCHANGE.INCOMING AS INCOMING,DB_KEY_EXCHANGE.KEY_TYPE AS KEY_TYPE FROM DB_KEY_EXCHANGE ")
            query.append(whereClause)
            query.append(" ")
        }

        // ATTACHMENTS query
        query.append("UNION SELECT DB_ATTACHMENT.TYPE AS TYPE,DB_ATTACHMENT.BEHALF_OF_UID AS BEHALF,DB_ATTACHMENT.FILENAME AS CONTENT,DB_ATTACHMENT.TIMESTAMP_SORT AS TIMESTAMP_SORT,DB_ATTACHMENT.TIMESTAMP_SENT AS TIMESTAMP_SENT,DB_ATTACHMENT.INCOMING AS INCOMING,NULL AS KEY_TYPE FROM DB_ATTACHMENT ")
        // The attachment's filename stands in as CONTENT.
        query.append(whereClause)
        query.append(" ")

        // CALL query
        if (includeCalls) {
            // The call's disconnect cause stands in as CONTENT, and the sort timestamp fills both
            // timestamp columns.
            query.append("UNION SELECT DB_CALL.TYPE AS TYPE,NULL AS BEHALF,DB_CALL.DISCONNECT_CAUSE AS CONTENT,DB_CALL.TIMESTAMP_SORT AS TIMESTAMP_SORT,DB_CALL.TIMESTAMP_SORT AS TIMESTAMP_SENT,DB_CALL.INCOMING AS INCOMING,NULL AS KEY_TYPE FROM DB_CALL ")
            query.append(whereClause)
            query.append(" ")
        }

        // BASE_CONVERSATION_ITEM query
        query.append("UNION SELECT DB_BASE_CONVERSATION_ITEM.TYPE_CODE AS TYPE,DB_BASE_CONVERSATION_ITEM.BEHALF_OF_UID AS BEHALF,DB_BASE_CONVERSATION_ITEM.SUB_TYPE_CODE AS CONTENT,DB_BASE_CONVERSATION_ITEM.TIMESTAMP_CREATED AS TIMESTAMP_SORT,DB_BASE_CONVERSATION_ITEM.TIMESTAMP_CREATED AS TIMESTAMP_SENT,DB_BASE_CONVERSATION_ITEM.INCOMING AS INCOMING,NULL AS KEY_TYPE FROM DB_BASE_CONVERSATION_ITEM ")
        // For base items, the creation time serves as both the sort and the sent timestamp, and
        // the sub-type code becomes CONTENT.
        query.append(whereClause)
        query.append(" ")

        // Only the row with the highest TIMESTAMP_SORT is kept; when two rows tie, the query does
        // not fix which one is returned.
        query.append(") DB_CONVERSATION_ITEM ORDER BY DB_CONVERSATION_ITEM.TIMESTAMP_SORT DESC LIMIT 1")

        return query.toString()
    }

    override fun mapRow(cursor: Cursor): CsgConversationPreviewDTO {
        // TYPE and TIMESTAMP_SORT are unwrapped with !!, so a NULL in either column throws.
        val type = cursor.getIntByColumn("TYPE")!!
        val behalf = cursor.getStringByColumn("BEHALF")
        val content = cursor.getStringByColumn("CONTENT")
        val timestampSort = cursor.getLongByColumn("TIMESTAMP_SORT")!!
        // A NULL send time becomes 0 rather than failing.
        val timestampSent = cursor.getLongByColumn("TIMESTAMP_SENT") ?: 0L
        // Any positive INCOMING value counts as incoming; zero or a negative value counts as
        // outgoing.
        val incoming = (cursor.getIntByColumn("INCOMING")!!) > 0
        val keyExchangeType = cursor.getIntByColumn("KEY_TYPE")!!

        return CsgConversationPreviewDTO(type, behalf, content, timestampSort, timestampSent, incoming, keyExchangeType)
    }

    companion object {
    }
}
