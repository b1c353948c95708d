/*
 * Builds a paged SQL query that lists the id, type code and sort timestamp of items, newest first.
 * The items come from the key exchange, message, attachment and base conversation item tables,
 * plus the call table when calls are included. Each row maps to a CsgMessageReference. The
 * constructor arguments shape the query text: conversationId adds a filter to every branch or to
 * none, includeCalls decides whether the call branch exists, and limit and offset add paging
 * clauses. mapRow reads the columns back through the aliases that buildQuery assigns.
 */
package com.soltavia.csg4.services.messaging.loader

import app.surface.HashCombiner
import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getIntByColumn
import com.soltavia.csg4.services.message.CsgMessageReference
import com.soltavia.csg4.typed_query.TypedQuery
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbBaseConversationItem
import com.prireto.sc3.storage.dao.DbCall
import com.prireto.sc3.storage.dao.DbKeyExchange
import com.prireto.sc3.storage.dao.DbMessage
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

internal class CsgMessageReferenceLoader(
  database: SQLiteDatabase,
  private val conversationId: Long?,
  private val offset: Int?,
  private val limit: Int?,
  private val includeCalls: Boolean

) :
  CsgAbstractLoader<CsgMessageReference>(database) {

  /**
   * Every branch selects id, type and timestamp in this order under these aliases. UNION matches
   * columns by position, while mapRow reads them by name.
   */
  private val idAlias = "id_alias"
  private val typeAlias = "type_alias"
  private val timestampAlias = "timestamp_alias"

  override fun buildQuery(): String {
    val queries = mutableListOf<TypedQuery>()
    queries.add(TypedQuery {
      select(DbKeyExchange.idProperty).withAlias(idAlias)
      select(DbKeyExchange.typeProperty).withAlias(typeAlias)
      HashCombiner.aliasAndFrom(select(DbKeyExchange.timestampSortProperty), timestampAlias, DbKeyExchange::class.java, this)
      // When conversationId is null, no filter is added and the branch returns items from all
      // conversations.
      conversationId?.let { HashCombiner.whereEquals(DbKeyExchange.conversationIdProperty, it, this) }
    })

    queries.add(TypedQuery {
      select(DbMessage.idProperty).withAlias(idAlias)
      select(DbMessage.typeProperty).withAlias(typeAlias)
      HashCombiner.aliasAndFrom(select(DbMessage.timestampSortProperty), timestampAlias, DbMessage::class.java, this)
      conversationId?.let { HashCombiner.whereEquals(DbMessage.conversationIdProperty, it, this) }
    })

    queries.add(TypedQuery {
      select(DbAttachment.idProperty).withAlias(idAlias)
      select(DbAttachment.typeProperty).withAlias(typeAlias)
      HashCombiner.aliasAndFrom(select(DbAttachment.timestampSortProperty), timestampAlias, DbAttachment::class.java, this)
      conversationId?.let { HashCombiner.whereEquals(DbAttachment.conversationIdProperty, it, this) }
    })

    // When includeCalls is false, calls are left out entirely rather than filtered, so the union
    // has four branches instead of five.
    if (includeCalls) {
      queries.add(TypedQuery {
        select(DbCall.Id).withAlias(idAlias)
        select(DbCall.Type).withAlias(typeAlias)
        HashCombiner.aliasAndFrom(select(DbCall.TimestampSort), timestampAlias, DbCall::class.java, this)
        conversationId?.let { HashCombiner.whereEquals(DbCall.ConversationId, it, this) }
      })
    }

    queries.add(TypedQuery {
      select(DbBaseConversationItem.Id).withAlias(idAlias)
      select(DbBaseConversationItem.TypeCode).withAlias(typeAlias)
      HashCombiner.aliasAndFrom(
        select(DbBaseConversationItem.TimestampCreated),
        timestampAlias,
        DbBaseConversationItem::class.java,
        this
      )
      conversationId?.let { HashCombiner.whereEquals(DbBaseConversationItem.ConversationId, it, this) }
    })

    // UNION merges rows that are equal in id, type and timestamp into one row.
    val query = queries.joinToString(" UNION ") { it.toString() }

    val stringBuilder = StringBuilder()

    stringBuilder.append("SELECT * FROM ($query) A ")

    val orderBy = "ORDER BY $timestampAlias DESC "

    stringBuilder.append(orderBy)

    // LIMIT is appended before OFFSET, the order SQL expects. With limit 20 and offset 40 the
    // query ends in LIMIT 20 OFFSET 40 and returns the 41st to 60th newest items.
    limit?.let { int ->
      stringBuilder.append("LIMIT ${int} ")

    }

    offset?.let { int ->
      stringBuilder.append("OFFSET ${int} ")
    }

    return stringBuilder.toString()

  }

  override fun mapRow(cursor: Cursor): CsgMessageReference {

    // A null type code makes the !! throw a NullPointerException. The third argument is always 0
    // here.
    return CsgMessageReference(
      HashCombiner.readLong(cursor, idAlias),
      cursor.getIntByColumn(typeAlias)!!,
      0
    )
  }


}
