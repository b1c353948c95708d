package com.soltavia.csg4.services.messaging.loader

import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getInt
import com.soltavia.csg4.services.database.getLongByColumn
import com.soltavia.csg4.services.database.getStringByColumn
import com.soltavia.csg4.services.messaging.dto.CsgKeyExchangeMessageDTO
import com.soltavia.csg4.typed_query.TypedQuery
import com.soltavia.csg4.utils.CsgSqlUtils
import com.prireto.sc3.storage.dao.DbKeyExchange
import com.prireto.sc3.storage.dao.DbMessageStatus
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

/**
 * Loads key exchange rows for the given ids. Rows come back in query order, not in list order.
 */
class CsgKeyExchangeMessageLoader(database: SQLiteDatabase, private val messageIds: List<Long>) : CsgAbstractLoader<CsgKeyExchangeMessageDTO>(database) {

    override fun buildQuery(): String {
        val query = TypedQuery {
            selectProperties(
                DbKeyExchange._id,
                DbKeyExchange._timestampSort,
                DbKeyExchange._timestampSent,
                DbKeyExchange._incoming,
                DbKeyExchange._messageStatus,
            )
            // A second call adds these columns to the same select list.
            selectProperties(
                DbKeyExchange._keyType,
                DbKeyExchange._fingerprint,
                DbKeyExchange._read
            )
            from(DbKeyExchange::class)
            where(condition(DbKeyExchange._id inList messageIds))
        }
        return query.toString()
    }

    override fun mapRow(cursor: Cursor): CsgKeyExchangeMessageDTO {
        val messageId = cursor.getLongByColumn(DbKeyExchange._id.uniqueName())!!
        val dateCreated = CsgSqlUtils.timestampToDate(cursor.getLongByColumn(DbKeyExchange._timestampSort.uniqueName())!!)
        val dateSent = CsgSqlUtils.timestampToDate(cursor.getLongByColumn(DbKeyExchange._timestampSent.uniqueName())!!)
        // Only the value 1 counts as incoming. Any other number is outgoing.
        val incoming = cursor.getInt(DbKeyExchange._incoming.uniqueName())!! == 1
        val messageStatus = DbMessageStatus.getStatus(cursor.getInt(DbKeyExchange._messageStatus.uniqueName())!!)
        // Key type 0 means keyUp. Every other value gives false.
        val keyUp = cursor.getInt(DbKeyExchange._keyType.uniqueName())!! == 0
        val fingerprint = cursor.getStringByColumn(DbKeyExchange._fingerprint.uniqueName())!!
        // Read without an assertion, so a null read column maps to false, not an exception.
        val read = cursor.getInt(DbKeyExchange._read) == 1
        return CsgKeyExchangeMessageDTO(
            messageId,
            dateCreated,
            dateSent,
            incoming,
            messageStatus,
            read,
            keyUp,
            fingerprint
        )
    }
}
