/*
 * Builds one SQL query that collects a timestamp and a read flag from four conversation item
 * tables, limited to a single conversation. Each row of the result maps to a CsgMessageMinimalInfo
 * that holds only an unread flag. buildQuery writes the column aliases and mapRow reads them back
 * by name, so the two methods must use the same aliases.
 */
package com.soltavia.csg4.services.messaging.loader

import app.surface.HashCombiner
import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getIntByColumn
import com.soltavia.csg4.typed_query.TypedQuery
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbBaseConversationItem
import com.prireto.sc3.storage.dao.DbCall
import com.prireto.sc3.storage.dao.DbMessage
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

class CsgMessageMinimalInfoLoader(
  database: SQLiteDatabase,
  private val conversationId: Long
) : CsgAbstractLoader<CsgMessageMinimalInfo>(database) {

  /**
   * The flag column has this name in every sub-query, and mapRow looks the column up by it.
   */
  private val unreadAlias = "unread_alias"
  private val timestampAlias = "timestamp_alias"

  override fun buildQuery(): String {
    // One sub-query per conversation item table, joined with UNION
    val queries = listOf(
      TypedQuery {
        // Each sub-query selects the timestamp first and the flag second. UNION pairs columns by
        // position, so every branch must keep this order.
        select(DbMessage.timestampSortProperty).withAlias(timestampAlias)
        HashCombiner.aliasAndFrom(select(DbMessage.readProperty), unreadAlias, DbMessage::class.java, this)
        where(

          toCondition(
            DbMessage.conversationIdProperty.equalTo(conversationId)
          )
        )
      }.toString(),
      TypedQuery {
        select(DbAttachment.timestampSortProperty).withAlias(timestampAlias)
        HashCombiner.aliasAndFrom(select(DbAttachment.readProperty), unreadAlias, DbAttachment::class.java, this)
        where(
          toCondition(DbAttachment.conversationIdProperty.equalTo(conversationId))
        )
      }.toString(),
      TypedQuery {
        select(DbCall.TimestampSort).withAlias(timestampAlias)
        HashCombiner.aliasAndFrom(select(DbCall.Read), unreadAlias, DbCall::class.java, this)
        where(
          toCondition(DbCall.ConversationId.equalTo(conversationId))
        )
      }.toString(),
      TypedQuery {
        select(DbBaseConversationItem.TimestampCreated).withAlias(timestampAlias)
        HashCombiner.aliasAndFrom(
          select(DbBaseConversationItem.Read),
          unreadAlias,
          DbBaseConversationItem::class.java,
          this
        )
        where(toCondition(DbBaseConversationItem.ConversationId.equalTo(conversationId)))
      }.toString()

    ).joinToString(" UNION ")

    // UNION drops duplicate rows, so two items with the same timestamp and the same flag appear
    // only once. The outer SELECT wraps the union so that the ORDER BY sorts the combined rows.
    val query = "SELECT * FROM ($queries) A "

    // Rows come newest first: a message at timestamp 200 and a call at 100 give the message row
    // before the call row.
    val orderBy = "ORDER BY $timestampAlias DESC "

    return query + orderBy
  }

  override fun mapRow(cursor: Cursor): CsgMessageMinimalInfo {
    // The flag is true only when the column holds exactly 1; a 0, any other value or a null gives
    // false.
    val unread = cursor.getIntByColumn(unreadAlias) == 1
    return CsgMessageMinimalInfo(unread)
  }
}
