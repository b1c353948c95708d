/*
 * Reads group rows for a backup from the same contact table as the contacts loader, but it keeps
 * rows with CONTACT_STATUS bit 5 set. Rows with bit 6 or bit 8 set are still excluded, as is the
 * archiver contact when archiving is supported. Each row becomes a CsgBackupGroupDTO whose groupId
 * is the row's _id, which is the key the group member loader attaches members to.
 */
package com.soltavia.csg4.services.backup.loader

import com.soltavia.csg4.services.archiver.Archiver
import com.soltavia.csg4.services.backup.dto.CsgBackupGroupDTO
import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getIntByColumn
import com.soltavia.csg4.services.database.getLongByColumn
import com.soltavia.csg4.services.database.getStringByColumn
import com.prireto.sc3.storage.dao.DbContactStatus

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgBackupGroupsLoader(database: SQLiteDatabase) : CsgAbstractLoader<CsgBackupGroupDTO>(database), KoinComponent {
    /**
     * Must stay declared above archiverCondition, whose initializer reads it during construction.
     */
    private val archiver: Archiver by inject()

    /**
     * This is the inverse of the contacts loader's test and the other exclusions are identical, so
     * each surviving row lands in exactly one of the two lists. For example, status 96 sets bits 5
     * and 6 and is excluded from both.
     */
    private val statusCondition = "CONTACT_STATUS & (1<<5) != 0"
    // Leaves the archiver's own contact out of the backup
    private val archiverCondition = if (archiver.isArchivingSupported()) { "AND ID != ${archiver.getArchiverContactId()}" } else { "" }
    private val statusExclusionClause = (
        "AND CONTACT_STATUS & (1<<6) = 0 " +
            "AND CONTACT_STATUS & (1<<8) = 0 "
        )

    /**
     * LAST_NAME is not selected, because the group name is taken from FIRST_NAME.
     */
    override fun buildQuery() = """
        select
             DB_CONTACT._id AS ID,
             DB_CONTACT.UID as UID,
             DB_CONTACT.CONTACT_STATUS as CONTACT_STATUS,
             DB_CONTACT_PROFILE_CARD.NICKNAME as NICKNAME,
             DB_CONTACT_PROFILE_CARD.FIRST_NAME as FIRST_NAME,
             DB_CONTACT_PROFILE_CARD.INITIAL_ALIAS as INITIAL_ALIAS,
             DB_CONTACT_PROFILE_CARD.LAST_ALIAS as LAST_ALIAS
        from DB_CONTACT
        left join DB_CONTACT_PROFILE_CARD on DB_CONTACT.PROFILE_CARD_ID = DB_CONTACT_PROFILE_CARD._id
        where 
            $statusCondition 
            $archiverCondition 
            $statusExclusionClause
        """

    override fun mapRow(cursor: Cursor): CsgBackupGroupDTO {
        val status = cursor.getIntByColumn("CONTACT_STATUS")!!

        // Unlike a contact, a group is also inactive when isNotContact holds. The !! on ID throws
        // if that column is null.
        return CsgBackupGroupDTO(
            groupName = cursor.getStringByColumn("FIRST_NAME"),
            uid = cursor.getStringByColumn("UID"),
            initialAlias = cursor.getStringByColumn("INITIAL_ALIAS"),
            lastAlias = cursor.getStringByColumn("LAST_ALIAS"),
            active = !(DbContactStatus.hasFlag10(status) || DbContactStatus.hasFlag4(status) || DbContactStatus.isNotContact(status)),
            favorite = DbContactStatus.hasFlag2(status),
            groupId = cursor.getLongByColumn("ID")!!
        )
    }
}
