/*
 * Loads call records together with the id of the contact that owns each call's conversation. Each
 * row becomes a CsgBackupCallDTO, with columns read by the aliases defined in buildQuery.
 */
package com.soltavia.csg4.services.backup.loader

import com.soltavia.csg4.services.backup.dto.CsgBackupCallDTO
import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getIntByColumn
import com.soltavia.csg4.services.database.getLongByColumn
import com.soltavia.csg4.utils.CsgBackupUtils
import com.soltavia.csg4.services.database.getRequiredLongByColumn
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

/**
 * Creates loader for call entities.
 */
class CsgBackupCallLoader(database: SQLiteDatabase): CsgAbstractLoader<CsgBackupCallDTO>(database) {

    /**
     * TIMESTAMP_STARTED is read twice, so the DTO gets both the string and the V2 numeric start
     * time. INCOMING is true only for a stored 1.
     */
    override fun mapRow(cursor: Cursor): CsgBackupCallDTO {
        val result = cursor.getIntByColumn("RESULT")
        val duration = cursor.getIntByColumn("DURATION")
        val timestampStarted = CsgBackupUtils.millisToSecondsString(cursor.getLongByColumn("TIMESTAMP_STARTED"))
        val timestampStartedV2 = CsgBackupUtils.millisToSeconds(cursor.getLongByColumn("TIMESTAMP_STARTED"))
        val incoming = cursor.getIntByColumn("INCOMING") == 1
        val contactId = cursor.getRequiredLongByColumn("CONTACT_ID")
        // Arguments are positional, and duration comes after incoming here, unlike the select
        // order. Any reordering must follow the DTO constructor.
        return CsgBackupCallDTO(result, timestampStarted, timestampStartedV2, incoming, duration, contactId)
    }

    /**
     * DISCONNECT_CAUSE is exposed as RESULT, the name mapRow reads. The inner joins leave out
     * calls without a matching conversation or contact.
     */
    override fun buildQuery(): String {
        return """
        select 
             DB_CALL.DISCONNECT_CAUSE as RESULT,
             DB_CALL.TIMESTAMP_STARTED as TIMESTAMP_STARTED,
             DB_CALL.DURATION as DURATION,
             DB_CALL.INCOMING as INCOMING,
             DB_CONTACT._id as CONTACT_ID
        from DB_CALL
        inner join DB_CONVERSATION on DB_CALL.CONVERSATION_ID = DB_CONVERSATION._id
        inner join DB_CONTACT on DB_CONVERSATION.CONTACT_ID = DB_CONTACT._id
        """
    }
}
