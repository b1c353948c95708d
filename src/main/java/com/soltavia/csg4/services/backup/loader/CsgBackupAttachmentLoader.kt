/*
 * Reads attachment rows, joined to their conversation and contact, from the SQLCipher database and
 * turns each row into a CsgBackupAttachmentDTO. buildQuery supplies the SQL, and mapRow reads each
 * result row by the column aliases that query defines, so the two must change together. Each
 * timestamp column reaches the DTO twice, through CsgBackupUtils.millisToSecondsString and
 * CsgBackupUtils.millisToSeconds.
 */
package com.soltavia.csg4.services.backup.loader

import com.soltavia.csg4.services.backup.dto.CsgBackupAttachmentDTO
import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getIntByColumn
import com.soltavia.csg4.services.database.getLongByColumn
import com.soltavia.csg4.services.database.getStringByColumn
import com.soltavia.csg4.utils.CsgBackupUtils
import com.soltavia.csg4.services.database.getRequiredLongByColumn
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

class CsgBackupAttachmentLoader(database: SQLiteDatabase): CsgAbstractLoader<CsgBackupAttachmentDTO>(database) {

    /**
     * Every name read here is an alias from buildQuery. Renaming one side without the other means
     * the lookup no longer matches that column.
     */
    override fun mapRow(cursor: Cursor): CsgBackupAttachmentDTO {
        val mimeType = cursor.getStringByColumn("MIME_TYPE")
        val authToken = cursor.getStringByColumn("AUTH_TOKEN")
        val filename = cursor.getStringByColumn("FILENAME")
        val fileSize = cursor.getLongByColumn("FILE_SIZE")
        val keyMaterial = cursor.getStringByColumn("KEY_MATERIAL")
        val uri = cursor.getStringByColumn("URI")
        val guid = cursor.getStringByColumn("GUID")
        val messageStatus = cursor.getIntByColumn("MESSAGE_STATUS")
        // Each timestamp column is read twice: once for the string field and once for the V2
        // numeric field below it.
        val timestampDelivered = CsgBackupUtils.millisToSecondsString(cursor.getLongByColumn("TIMESTAMP_DELIVERED"))
        val timestampRead = CsgBackupUtils.millisToSecondsString(cursor.getLongByColumn("TIMESTAMP_READ"))
        val timestampReceived = CsgBackupUtils.millisToSecondsString(cursor.getLongByColumn("TIMESTAMP_RECEIVED"))
        val timestampSent = CsgBackupUtils.millisToSecondsString(cursor.getLongByColumn("TIMESTAMP_SENT"))
        val timestampDeliveredV2 = CsgBackupUtils.millisToSeconds(cursor.getLongByColumn("TIMESTAMP_DELIVERED"))
        val timestampReadV2 = CsgBackupUtils.millisToSeconds(cursor.getLongByColumn("TIMESTAMP_READ"))
        val timestampReceivedV2 = CsgBackupUtils.millisToSeconds(cursor.getLongByColumn("TIMESTAMP_RECEIVED"))
        val timestampSentV2 = CsgBackupUtils.millisToSeconds(cursor.getLongByColumn("TIMESTAMP_SENT"))
        val behalfOfUid = cursor.getStringByColumn("BEHALF_OF_UID")
        // Only a stored 1 counts as incoming; any other value gives false.
        val incoming = cursor.getIntByColumn("INCOMING") == 1
        // The inner join with DB_CONTACT means every result row carries a contact id for this
        // required read.
        val contactId = cursor.getRequiredLongByColumn("CONTACT_ID")
        // The seventh constructor parameter is left at its default value
        return CsgBackupAttachmentDTO(
            mimeType,
            authToken,
            filename,
            fileSize,
            keyMaterial,
            uri,
            guid = guid,
            messageStatus = messageStatus,
            timestampDelivered = timestampDelivered,
            timestampRead = timestampRead,
            timestampReceived = timestampReceived,
            timestampSent = timestampSent,
            timestampDeliveredV2 = timestampDeliveredV2,
            timestampReadV2 = timestampReadV2,
            timestampReceivedV2 = timestampReceivedV2,
            timestampSentV2 = timestampSentV2,
            originUid = behalfOfUid,
            incoming = incoming,
            contactId = contactId,
        )
    }

    /**
     * The inner joins drop attachments whose conversation or contact row is missing, and rows
     * without a GUID are excluded. DB_CONTACT._id is exposed as CONTACT_ID for mapRow.
     */
    override fun buildQuery(): String {
        return """
        select 
             DB_ATTACHMENT.MIME_TYPE as MIME_TYPE,
             DB_ATTACHMENT.AUTH_TOKEN as AUTH_TOKEN,
             DB_ATTACHMENT.FILENAME as FILENAME,
             DB_ATTACHMENT.FILE_SIZE as FILE_SIZE,
             DB_ATTACHMENT.KEY_MATERIAL as KEY_MATERIAL,
             DB_ATTACHMENT.URI as URI,
             DB_ATTACHMENT.GUID as GUID,
             DB_ATTACHMENT.MESSAGE_STATUS as MESSAGE_STATUS,
             DB_ATTACHMENT.TIMESTAMP_DELIVERED as TIMESTAMP_DELIVERED,
             DB_ATTACHMENT.TIMESTAMP_READ as TIMESTAMP_READ,
             DB_ATTACHMENT.TIMESTAMP_RECEIVED as TIMESTAMP_RECEIVED,
             DB_ATTACHMENT.TIMESTAMP_SENT as TIMESTAMP_SENT,
             DB_ATTACHMENT.BEHALF_OF_UID as BEHALF_OF_UID,
             DB_ATTACHMENT.INCOMING as INCOMING,
             DB_CONTACT._id as CONTACT_ID
        from DB_ATTACHMENT
        inner join DB_CONVERSATION on DB_ATTACHMENT.CONVERSATION_ID = DB_CONVERSATION._id
        inner join DB_CONTACT on DB_CONVERSATION.CONTACT_ID = DB_CONTACT._id
        where GUID IS NOT NULL
        """
    }
}
