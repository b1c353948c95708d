/*
 * Loads key-exchange conversation items for a list of ids and turns each row into a
 * CsgKeyExchangeMessageDTO. buildQuery selects eight key-exchange columns filtered by id, and
 * mapRow reads them back by the same properties, converting timestamps to dates and integer codes
 * to booleans and a message status.
 */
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

class CsgKeyExchangeMessageLoader(database: SQLiteDatabase, private val messageIds: List<Long>) : CsgAbstractLoader<CsgKeyExchangeMessageDTO>(database) {

    override fun buildQuery(): String {
        val query = TypedQuery {
            selectProperties(
                DbKeyExchange.idProperty,
                DbKeyExchange.timestampSortProperty,
                DbKeyExchange.timestampSentProperty,
                DbKeyExchange.incomingProperty,
                DbKeyExchange.messageStatusProperty,
            )
            // This second call adds three more columns to the same select list.
            selectProperties(
                DbKeyExchange.keyTypeProperty,
                DbKeyExchange.fingerprintProperty,
                DbKeyExchange.readProperty
            )
            from(DbKeyExchange::class)
            where(toCondition(DbKeyExchange.idProperty inList messageIds))
        }
        return query.toString()
    }

    override fun mapRow(cursor: Cursor): CsgKeyExchangeMessageDTO {
        val messageId = cursor.getLongByColumn(DbKeyExchange.idProperty.alias)!!
        // The sort timestamp serves as the creation date; a null in either timestamp throws at the
        // !!.
        val dateCreated = CsgSqlUtils.timestampToDate(cursor.getLongByColumn(DbKeyExchange.timestampSortProperty.alias)!!)
        val dateSent = CsgSqlUtils.timestampToDate(cursor.getLongByColumn(DbKeyExchange.timestampSentProperty.alias)!!)
        // Only the value 1 counts as incoming; 0 or any other code gives false.
        val incoming = cursor.getInt(DbKeyExchange.incomingProperty)!! == 1
        val messageStatus = DbMessageStatus.getStatus(cursor.getInt(DbKeyExchange.messageStatusProperty)!!)
        // keyUp is true only for key type 0; a type of 1 gives false.
        val keyUp = cursor.getInt(DbKeyExchange.keyTypeProperty)!! == 0
        val fingerprint = cursor.getStringByColumn(DbKeyExchange.fingerprintProperty.alias)!!
        // Without !!, a null read value compares unequal to 1 and yields false instead of
        // throwing.
        val read = cursor.getInt(DbKeyExchange.readProperty) == 1
        // The constructor takes read before keyUp, unlike the select order.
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
