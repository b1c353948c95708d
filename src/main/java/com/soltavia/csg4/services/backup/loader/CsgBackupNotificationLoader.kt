/*
 * Reads conversation items from DB_BASE_CONVERSATION_ITEM for a backup and maps each one to a
 * CsgBackupNotificationDTO, keyed by its ECS notification id and its owning contact's _id.
 */
package com.soltavia.csg4.services.backup.loader

import com.soltavia.csg4.services.backup.dto.CsgBackupNotificationDTO
import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getIntByColumn
import com.soltavia.csg4.services.database.getLongByColumn
import com.soltavia.csg4.services.database.getStringByColumn
import com.soltavia.csg4.utils.CsgBackupUtils

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

class CsgBackupNotificationLoader(database: SQLiteDatabase) : CsgAbstractLoader<CsgBackupNotificationDTO>(database) {

    /**
     * TIMESTAMP_CREATED feeds both timestampSent, through millisToSecondsString, and timestamp,
     * through millisToSeconds. The id is the Long converted to text, so a null ECS_NOTIFICATION_ID
     * becomes the string "null" instead of throwing.
     */
    override fun mapRow(cursor: Cursor): CsgBackupNotificationDTO = with(CsgBackupUtils) {
        CsgBackupNotificationDTO(
            actionType = cursor.getIntByColumn("TYPE"),
            memberUid = cursor.getStringByColumn("BEHALF_OF_UID"),
            timestampSent = CsgBackupUtils.millisToSecondsString(cursor.getLongByColumn("TIMESTAMP_CREATED")),
            timestamp = CsgBackupUtils.millisToSeconds(cursor.getLongByColumn("TIMESTAMP_CREATED")),
            id = cursor.getLongByColumn("ECS_NOTIFICATION_ID").toString(),
            contactId = cursor.getLongByColumn("CONTACT_ID")!!

        )
    }

    /**
     * Unlike the message and key exchange queries, there is no GUID filter, so every item whose
     * conversation and contact rows exist is returned. The inner joins also keep CONTACT_ID
     * non-null for the !! in mapRow.
     */
    override fun buildQuery() = """
        select 
             DB_BASE_CONVERSATION_ITEM.SUB_TYPE_CODE as TYPE,
             DB_BASE_CONVERSATION_ITEM.BEHALF_OF_UID as BEHALF_OF_UID,
             DB_BASE_CONVERSATION_ITEM.TIMESTAMP_CREATED as TIMESTAMP_CREATED,
             DB_BASE_CONVERSATION_ITEM.ECS_NOTIFICATION_ID as ECS_NOTIFICATION_ID,
             DB_CONTACT._id as CONTACT_ID
        from DB_BASE_CONVERSATION_ITEM
        inner join DB_CONVERSATION on DB_BASE_CONVERSATION_ITEM.CONVERSATION_ID = DB_CONVERSATION._id
        inner join DB_CONTACT on DB_CONVERSATION.CONTACT_ID = DB_CONTACT._id
        """
}
