/*
 * Loads call records with the given ids from the call table and maps each row to a call message
 * DTO. buildQuery selects the id, sort timestamp, disconnect cause, direction, start time,
 * duration, read flag and video flag for ids in messageIds, and mapRow reads those same columns
 * back from the cursor.
 */
package com.soltavia.csg4.services.messaging.loader

import com.soltavia.csg4.services.call.CsgDisconnectCause
import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getInt
import com.soltavia.csg4.services.database.getIntByColumn
import com.soltavia.csg4.services.database.getLongByColumn
import com.soltavia.csg4.services.messaging.dto.CsgCallMessageDTO
import com.soltavia.csg4.typed_query.TypedQuery
import com.soltavia.csg4.utils.CsgSqlUtils
import com.prireto.sc3.storage.dao.DbCall
import com.prireto.sc3.storage.dao.DbMessageStatus
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

class CsgCallMessageLoader(
    database: SQLiteDatabase,
    private val messageIds: List<Long>
) : CsgAbstractLoader<CsgCallMessageDTO>(database) {

    override fun buildQuery(): String = TypedQuery {
        selectProperties(
            DbCall.Id,
            DbCall.TimestampSort,
            DbCall.DisconnectCause,
            DbCall.Incoming,
        )

        selectProperties(
            DbCall.TimestampStarted,
            DbCall.Duration,
            DbCall.Read,
            DbCall.IsVideoCall,
        )

        from(DbCall::class)

        where(toCondition(DbCall.Id.inList(messageIds)))
    }.toString()

    /**
     * Id, sort timestamp and disconnect cause use !!, so a NULL in any of them throws; start time
     * and duration pass through as nullable values.
     */
    override fun mapRow(cursor: Cursor): CsgCallMessageDTO {
        val callId = cursor.getLongByColumn(DbCall.Id.alias)!!
        val timestampSort = cursor.getLongByColumn(DbCall.TimestampSort.alias)!!
        val timestampSortParsed = CsgSqlUtils.timestampToDate(timestampSort)
        val disconnectCause = CsgDisconnectCause
            .fromCode(cursor.getIntByColumn(DbCall.DisconnectCause.alias)!!)

        // No status column is read, so status is always SENT. timestampSent reads the same
        // TimestampSort column as timestampCreated, so both dates are equal. Flags count as true
        // only when the column equals 1.
        return CsgCallMessageDTO(
            id = callId,
            timestampCreated = timestampSortParsed,
            timestampSent = CsgSqlUtils.timestampToDate(
                cursor.getLongByColumn(DbCall.TimestampSort.alias)!!
            ),
            incoming = cursor.getIntByColumn(DbCall.Incoming.alias) == 1,
            timestampStarted = cursor.getLongByColumn(DbCall.TimestampStarted.alias),
            duration = cursor.getIntByColumn(DbCall.Duration.alias),
            status = DbMessageStatus.SENT,
            disconnectCause = disconnectCause,
            read = cursor.getInt(DbCall.Read) == 1,
            isVideoCall = cursor.getInt(DbCall.IsVideoCall) == 1,
        )
    }

}
