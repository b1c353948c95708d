/*
 * Loads the message table rows whose ids are in a given list and converts each one into a
 * CsgTextMessageDTO. buildQuery selects eight columns and filters by id. mapRow reads those
 * columns back by property and converts them: the two timestamps become dates through
 * HashCombiner.readDate, the status code becomes a DbMessageStatus, and the 0/1 columns become
 * booleans.
 */
package com.soltavia.csg4.services.messaging.loader

import app.surface.HashCombiner
import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getInt
import com.soltavia.csg4.services.database.getLong
import com.soltavia.csg4.services.database.getString
import com.soltavia.csg4.services.messaging.dto.CsgTextMessageDTO
import com.soltavia.csg4.typed_query.TypedQuery
import com.soltavia.csg4.utils.CsgSqlUtils
import com.prireto.sc3.storage.dao.DbMessage
import com.prireto.sc3.storage.dao.DbMessageStatus
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

internal class CsgTextMessageLoader(
  database: SQLiteDatabase,
  private val messageIds: List<Long>
) : CsgAbstractLoader<CsgTextMessageDTO>(database) {

  override fun buildQuery(): String {

    val query =
      TypedQuery {

        selectProperties(
          DbMessage.idProperty,
          DbMessage.contentProperty,
          DbMessage.timestampSortProperty,
          DbMessage.timestampSentProperty,
          DbMessage.incomingProperty,
          DbMessage.messageStatusProperty,
          DbMessage.readProperty,
          DbMessage.behalfOfUidProperty
        )

        // The query has no ORDER BY, so rows follow database order rather than the order of
        // messageIds. Ids that have no row are simply missing from the result.
        from(DbMessage::class)

        where(

          toCondition(DbMessage.idProperty.inList(messageIds))
        )
      }.toString()

    return query
  }


  override fun mapRow(cursor: Cursor): CsgTextMessageDTO {


    // Id, status code and content are read with !!, so a null in any of them throws a
    // NullPointerException. Only behalfOfUid may stay null.
    val id = cursor.getLong(DbMessage.idProperty)!!
    val timestampSort = HashCombiner.readDate(
      DbMessage.timestampSortProperty, "_timestampSort", cursor, DbMessage.timestampSortProperty, CsgSqlUtils
    )
    val sentTimestamp = HashCombiner.readDate(
      DbMessage.timestampSentProperty, "_timestampSent", cursor, DbMessage.timestampSentProperty, CsgSqlUtils
    )
    // Incoming and read are true only when the column holds exactly 1; a 0 or a null gives false.
    val incoming = cursor.getInt(DbMessage.incomingProperty) == 1
    val readStatusCode = cursor.getInt(DbMessage.messageStatusProperty)!!
    val readStatus = DbMessageStatus.getStatus(readStatusCode)
    val read = cursor.getInt(DbMessage.readProperty) == 1
    val uid = cursor.getString(DbMessage.behalfOfUidProperty)
    val messageText = cursor.getString(DbMessage.contentProperty)!!


    return CsgTextMessageDTO(
      id,
      timestampSort,
      sentTimestamp,
      incoming,
      readStatus,
      read,
      uid,
      messageText
    )

  }
}
