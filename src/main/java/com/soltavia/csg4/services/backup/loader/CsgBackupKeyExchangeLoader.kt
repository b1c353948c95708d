/*
 * Reads key exchange records for a backup, keeping only those that have a GUID and whose
 * conversation links to a contact, and maps each row to a CsgBackupKeyExchangeDTO. Every timestamp
 * column is read twice: once through millisToSecondsString and once through millisToSeconds, so
 * the DTO carries both forms. contactId holds the DB_CONTACT _id, the same key the contacts and
 * groups loaders expose as id and groupId.
 */
package com.soltavia.csg4.services.backup.loader

import com.soltavia.csg4.services.backup.dto.CsgBackupKeyExchangeDTO
import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getIntByColumn
import com.soltavia.csg4.services.database.getLongByColumn
import com.soltavia.csg4.services.database.getStringByColumn
import com.soltavia.csg4.utils.CsgBackupUtils
import com.prireto.sc3.storage.dao.DbKeyExchangeType

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

class CsgBackupKeyExchangeLoader(database: SQLiteDatabase) : CsgAbstractLoader<CsgBackupKeyExchangeDTO>(database) {

    override fun mapRow(cursor: Cursor): CsgBackupKeyExchangeDTO = with(CsgBackupUtils) {
        // incoming is true only when INCOMING equals 1, and isKeyUp only when KEY_TYPE equals
        // KEY_UP.code. A null column gives false for both, since null never equals an Int. Every
        // other column except CONTACT_ID passes through and may be null.
        CsgBackupKeyExchangeDTO(
            fingerprint = cursor.getStringByColumn("FINGERPRINT"),
            guid = cursor.getStringByColumn("GUID"),
            messageStatus = cursor.getIntByColumn("MESSAGE_STATUS"),
            timestampDelivered = CsgBackupUtils.millisToSecondsString(cursor.getLongByColumn("TIMESTAMP_DELIVERED")),
            timestampRead = CsgBackupUtils.millisToSecondsString(cursor.getLongByColumn("TIMESTAMP_READ")),
            timestampReceived = CsgBackupUtils.millisToSecondsString(cursor.getLongByColumn("TIMESTAMP_RECEIVED")),
            timestampSent = CsgBackupUtils.millisToSecondsString(cursor.getLongByColumn("TIMESTAMP_SENT")),
            timestampDeliveredV2 = CsgBackupUtils.millisToSeconds(cursor.getLongByColumn("TIMESTAMP_DELIVERED")),
            timestampReadV2 = CsgBackupUtils.millisToSeconds(cursor.getLongByColumn("TIMESTAMP_READ")),
            timestampReceivedV2 = CsgBackupUtils.millisToSeconds(cursor.getLongByColumn("TIMESTAMP_RECEIVED")),
            timestampSentV2 = CsgBackupUtils.millisToSeconds(cursor.getLongByColumn("TIMESTAMP_SENT")),
            incoming = cursor.getIntByColumn("INCOMING") == 1,
            isKeyUp = cursor.getIntByColumn("KEY_TYPE") == DbKeyExchangeType.KEY_UP.code,
            contactId = cursor.getLongByColumn("CONTACT_ID")!!
        )
    }

    /**
     * Both joins are inner, so a key exchange whose conversation or contact row is missing is
     * dropped. A match requires DB_CONTACT._id to equal DB_CONVERSATION.CONTACT_ID, so CONTACT_ID
     * is never null in a result row, which the !! in mapRow relies on.
     */
    override fun buildQuery() = """
        select
             DB_KEY_EXCHANGE.FINGERPRINT as FINGERPRINT,
             DB_KEY_EXCHANGE.KEY_TYPE as KEY_TYPE,
             DB_KEY_EXCHANGE.GUID as GUID,
             DB_KEY_EXCHANGE.MESSAGE_STATUS as MESSAGE_STATUS,
             DB_KEY_EXCHANGE.TIMESTAMP_DELIVERED as TIMESTAMP_DELIVERED,
             DB_KEY_EXCHANGE.TIMESTAMP_READ as TIMESTAMP_READ,
             DB_KEY_EXCHANGE.TIMESTAMP_RECEIVED as TIMESTAMP_RECEIVED,
             DB_KEY_EXCHANGE.TIMESTAMP_SENT as TIMESTAMP_SENT,
             DB_KEY_EXCHANGE.INCOMING as INCOMING,
             DB_CONTACT._id as CONTACT_ID
        from DB_KEY_EXCHANGE
        inner join DB_CONVERSATION on DB_KEY_EXCHANGE.CONVERSATION_ID = DB_CONVERSATION._id
        inner join DB_CONTACT on DB_CONVERSATION.CONTACT_ID = DB_CONTACT._id
        where GUID IS NOT NULL
        """
}
