/*
 * Loads every stored contact key and maps each row to a CsgBackupContactKeyDTO. The binary KEY
 * column is passed through Utils.base64Encode.
 */
package com.soltavia.csg4.services.backup.loader

import com.soltavia.csg4.services.backup.dto.CsgBackupContactKeyDTO
import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getBlobByColumn
import com.soltavia.csg4.services.database.getStringByColumn
import com.prireto.sc3.utils.Utils
import com.soltavia.csg4.services.database.getRequiredLongByColumn
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

class CsgBackupContactKeyLoader(database: SQLiteDatabase): CsgAbstractLoader<CsgBackupContactKeyDTO>(database) {

    override fun mapRow(cursor: Cursor): CsgBackupContactKeyDTO {
        // The key blob is encoded so the DTO holds it as a String.
        val key = Utils.base64Encode(cursor.getBlobByColumn("KEY"))
        val coreIdentifier = cursor.getStringByColumn("CORE_IDENTIFIER")
        val coreVersion = cursor.getStringByColumn("CORE_VERSION")
        val contactId = cursor.getRequiredLongByColumn("CONTACT_ID")
        return CsgBackupContactKeyDTO(key, coreIdentifier, coreVersion, contactId)
    }

    /**
     * Unlike the other loaders, CONTACT_ID comes directly from DB_CONTACT_KEY without joining
     * DB_CONTACT, so every row of that table is returned.
     */
    override fun buildQuery(): String {
        return """
        select
             DB_CONTACT_KEY.CORE_IDENTIFIER as CORE_IDENTIFIER,
             DB_CONTACT_KEY.CORE_VERSION as CORE_VERSION,
             DB_CONTACT_KEY.KEY as KEY,
             DB_CONTACT_KEY.CONTACT_ID as CONTACT_ID
        from DB_CONTACT_KEY
        """
    }
}
