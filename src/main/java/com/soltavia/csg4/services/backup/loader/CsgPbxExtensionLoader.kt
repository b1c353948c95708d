/*
 * Reads every PBX extension row, with no filter or join, and copies its columns into a
 * CsgBackupPbxExtensionDTO. Each column is looked up by the alias the query assigns to it.
 */
package com.soltavia.csg4.services.backup.loader

import com.soltavia.csg4.services.backup.dto.CsgBackupPbxExtensionDTO
import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getStringByColumn

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

class CsgPbxExtensionLoader(database: SQLiteDatabase) : CsgAbstractLoader<CsgBackupPbxExtensionDTO>(database) {
    override fun buildQuery() = """
        select 
             DB_PBX_EXTENSION.PBX_ALIAS as PBX_ALIAS,
             DB_PBX_EXTENSION.PBX_UID as PBX_UID,
             DB_PBX_EXTENSION.NAME as NAME,
             DB_PBX_EXTENSION.NAME as EXTENSION
        from DB_PBX_EXTENSION
        """

    /**
     * All four values are passed exactly as read, so any of them may be null; nothing here
     * converts or checks them.
     */
    override fun mapRow(cursor: Cursor): CsgBackupPbxExtensionDTO = CsgBackupPbxExtensionDTO(
        rawPbxAlias = cursor.getStringByColumn("PBX_ALIAS"),
        rawPbxUid = cursor.getStringByColumn("PBX_UID"),
        rawName = cursor.getStringByColumn("NAME"),
        rawExtension = cursor.getStringByColumn("EXTENSION")
    )
}
