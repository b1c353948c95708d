/*
 * Loads the base conversation items whose ids are in a given list and turns each row into a
 * CsgNotificationMessageDTO. buildQuery names the columns and filters by id. mapRow reads the same
 * columns back by property and converts the creation timestamp twice: once through
 * HashCombiner.readDate and once through CsgSqlUtils.timestampToDate. It also maps the sub-type
 * code to a DbEcsNotificationType.
 */
package com.soltavia.csg4.services.messaging.loader

import app.surface.HashCombiner
import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getInt
import com.soltavia.csg4.services.database.getLong
import com.soltavia.csg4.services.database.getString
import com.soltavia.csg4.services.messaging.dto.CsgNotificationMessageDTO
import com.soltavia.csg4.typed_query.TypedQuery
import com.soltavia.csg4.utils.CsgSqlUtils
import com.prireto.sc3.storage.dao.DbBaseConversationItem
import com.prireto.sc3.storage.dao.DbEcsNotificationType
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

internal class CsgNotificationMessageLoader(
  database: SQLiteDatabase,
  private val notificationIds: List<Long>
) : CsgAbstractLoader<CsgNotificationMessageDTO>(database) {

  override fun buildQuery(): String {

    val query =
      TypedQuery {
        selectProperties(
          DbBaseConversationItem.Id,
          DbBaseConversationItem.StatusCode,
          DbBaseConversationItem.TimestampCreated,
          DbBaseConversationItem.BehalfOfUid
        )

        selectProperties(
          DbBaseConversationItem.SubTypeCode,
          DbBaseConversationItem.BehalfOfUid,
          DbBaseConversationItem.Read
        )

        // The query has no ORDER BY, so rows come back in database order, not in the order of
        // notificationIds. An id with no matching row produces no DTO.
        from(DbBaseConversationItem::class)

        where(

          toCondition(DbBaseConversationItem.Id.inList(notificationIds))
        )
      }.toString()

    return query
  }

  override fun mapRow(cursor: Cursor): CsgNotificationMessageDTO {
    // Id, creation timestamp and sub-type code are read with !!, so a null in any of these columns
    // throws a NullPointerException.
    val id = cursor.getLong(DbBaseConversationItem.Id)!!

    val creationDate = HashCombiner.readDate(
      DbBaseConversationItem.TimestampCreated,
      "_timestampCreated",
      cursor,
      DbBaseConversationItem.TimestampCreated,
      CsgSqlUtils
    )

    val creationTimestamp = cursor.getLong(DbBaseConversationItem.TimestampCreated)!!
    val date = CsgSqlUtils.timestampToDate(creationTimestamp)

    val ecsNotificationTypeCode = cursor.getInt(DbBaseConversationItem.SubTypeCode)!!
    val ecsNotificationTypeSubType = DbEcsNotificationType.getType(ecsNotificationTypeCode)

    // BehalfOfUid may be null and is passed on unchanged.
    val uid = cursor.getString(DbBaseConversationItem.BehalfOfUid)

    // isNew is true only when Read holds exactly 1; a 0 or a null gives false.
    val isNew = cursor.getInt(DbBaseConversationItem.Read) == 1

    return CsgNotificationMessageDTO(
      id,
      creationDate,
      date,
      isNew,
      uid,
      ecsNotificationTypeSubType
    )
  }
}
