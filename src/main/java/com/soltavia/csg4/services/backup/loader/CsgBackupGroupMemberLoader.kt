/*
 * Reads every group member row for a backup and maps each one to a CsgBackupGroupMemberDTO, tagged
 * with the database id of its group's contact row.
 */
package com.soltavia.csg4.services.backup.loader

import com.soltavia.csg4.services.backup.dto.CsgBackupGroupMemberDTO
import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getIntByColumn
import com.soltavia.csg4.services.database.getLongByColumn
import com.soltavia.csg4.services.database.getStringByColumn

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

class CsgBackupGroupMemberLoader(database: SQLiteDatabase) : CsgAbstractLoader<CsgBackupGroupMemberDTO>(database) {
    /**
     * The inner join on GROUP_UID drops members whose group has no DB_CONTACT row. GROUP_ID is
     * that row's _id, which is the same value the groups loader emits as groupId.
     */
    override fun buildQuery() = """
        select
             DB_GROUP_MEMBER.UID as UID,
             DB_GROUP_MEMBER.ALIAS as ALIAS,
             DB_GROUP_MEMBER.PERMISSION as PERMISSION,
             DB_CONTACT._ID as GROUP_ID
        from DB_GROUP_MEMBER
        inner join DB_CONTACT on DB_CONTACT.UID = DB_GROUP_MEMBER.GROUP_UID
        """

    override fun mapRow(cursor: Cursor): CsgBackupGroupMemberDTO {
        // Only GROUP_ID is forced with !!. UID, ALIAS and PERMISSION are passed through and may be
        // null.
        return CsgBackupGroupMemberDTO(
            cursor.getStringByColumn("UID"),
            cursor.getStringByColumn("ALIAS"),
            cursor.getIntByColumn("PERMISSION"),
            cursor.getLongByColumn("GROUP_ID")!!

        )
    }
}
