/*
 * Reads chat messages that have a GUID and belong to a conversation with a contact, and maps each
 * one to a CsgBackupMessageDTO. As in the key exchange loader, each of the four timestamps is
 * converted twice, with millisToSecondsString and with millisToSeconds. contactId carries the
 * DB_CONTACT _id that the contacts and groups loaders expose.
 */
package com.soltavia.csg4.services.backup.loader

import com.soltavia.csg4.services.backup.dto.CsgBackupMessageDTO
import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getIntByColumn
import com.soltavia.csg4.services.database.getLongByColumn
import com.soltavia.csg4.services.database.getStringByColumn
import com.soltavia.csg4.utils.CsgBackupUtils

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

class CsgBackupMessageLoader(database: SQLiteDatabase) : CsgAbstractLoader<CsgBackupMessageDTO>(database) {

    override fun mapRow(cursor: Cursor): CsgBackupMessageDTO {
        return with(CsgBackupUtils) {
            // Columns other than CONTACT_ID pass through and may be null. rawIncoming is false
            // when INCOMING is 0 or null and true only for 1. BEHALF_OF_UID is stored as
            // rawOriginUid.
            CsgBackupMessageDTO(
                rawGuid = cursor.getStringByColumn("GUID"),
                rawMessageStatus = cursor.getIntByColumn("MESSAGE_STATUS"),
                timestampDelivered = CsgBackupUtils.millisToSecondsString(cursor.getLongByColumn("TIMESTAMP_DELIVERED")),
                timestampRead = CsgBackupUtils.millisToSecondsString(cursor.getLongByColumn("TIMESTAMP_READ")),
                timestampReceived = CsgBackupUtils.millisToSecondsString(cursor.getLongByColumn("TIMESTAMP_RECEIVED")),
                timestampSent = CsgBackupUtils.millisToSecondsString(cursor.getLongByColumn("TIMESTAMP_SENT")),
                timestampDeliveredV2 = CsgBackupUtils.millisToSeconds(cursor.getLongByColumn("TIMESTAMP_DELIVERED")),
                timestampReadV2 = CsgBackupUtils.millisToSeconds(cursor.getLongByColumn("TIMESTAMP_READ")),
                timestampReceivedV2 = CsgBackupUtils.millisToSeconds(cursor.getLongByColumn("TIMESTAMP_RECEIVED")),
                timestampSentV2 = CsgBackupUtils.millisToSeconds(cursor.getLongByColumn("TIMESTAMP_SENT")),
                rawOriginUid = cursor.getStringByColumn("BEHALF_OF_UID"),
                rawIncoming = cursor.getIntByColumn("INCOMING") == 1,
                rawContent = cursor.getStringByColumn("CONTENT"),
                contactId = cursor.getLongByColumn("CONTACT_ID")!!
            )
        }
    }

    /**
     * The inner joins drop messages whose conversation or contact row is missing. A match needs
     * DB_CONTACT._id to equal the conversation's CONTACT_ID, so CONTACT_ID cannot be null here,
     * which keeps the !! in mapRow from throwing. Rows without a GUID are left out by the WHERE
     * clause.
     */
    override fun buildQuery() = """
        select 
             DB_MESSAGE.GUID as GUID,
             DB_MESSAGE.MESSAGE_STATUS as MESSAGE_STATUS,
             DB_MESSAGE.TIMESTAMP_DELIVERED as TIMESTAMP_DELIVERED,
             DB_MESSAGE.TIMESTAMP_READ as TIMESTAMP_READ,
             DB_MESSAGE.TIMESTAMP_RECEIVED as TIMESTAMP_RECEIVED,
             DB_MESSAGE.TIMESTAMP_SENT as TIMESTAMP_SENT,
             DB_MESSAGE.BEHALF_OF_UID as BEHALF_OF_UID,
             DB_MESSAGE.INCOMING as INCOMING,
             DB_MESSAGE.CONTENT as CONTENT,
             DB_CONTACT._id as CONTACT_ID
        from DB_MESSAGE
        inner join DB_CONVERSATION on DB_MESSAGE.CONVERSATION_ID = DB_CONVERSATION._id
        inner join DB_CONTACT on DB_CONVERSATION.CONTACT_ID = DB_CONTACT._id
        where GUID IS NOT NULL
        """
}
