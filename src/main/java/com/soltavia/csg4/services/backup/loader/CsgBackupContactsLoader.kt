/*
 * Reads backup contacts from the encrypted database and maps each cursor row to a
 * CsgBackupContactDTO. A row qualifies when bits 5, 6 and 8 of CONTACT_STATUS are all clear, and
 * the archiver contact is also dropped when archiving is supported. The WHERE fragments are fixed
 * at construction, so buildQuery returns the same SQL on every call. mapRow then derives active
 * and favorite from the same status value the query filtered on.
 */
package com.soltavia.csg4.services.backup.loader

import com.soltavia.csg4.services.archiver.Archiver
import com.soltavia.csg4.services.backup.dto.CsgBackupContactDTO
import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getIntByColumn
import com.soltavia.csg4.services.database.getLongByColumn
import com.soltavia.csg4.services.database.getStringByColumn
import com.prireto.sc3.storage.dao.DbContactStatus

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgBackupContactsLoader(database: SQLiteDatabase) : CsgAbstractLoader<CsgBackupContactDTO>(database), KoinComponent {

    /**
     * Declared above archiverCondition so that the delegate already exists when that initializer
     * reads archiver during construction.
     */
    private val archiver: Archiver by inject()

    /**
     * Must stay first in the WHERE clause, because each later fragment begins with AND. Status 32
     * sets bit 5, so such a row is skipped here and matched by the groups loader instead.
     */
    private val statusCondition = "CONTACT_STATUS & (1<<5) = 0"
    // Leaves the archiver's own contact out of the backup
    private val archiverCondition = if (archiver.isArchivingSupported()) { "AND ID != ${archiver.getArchiverContactId()}" } else { "" }
    private val statusExclusionClause = (
        "AND CONTACT_STATUS & (1<<6) = 0 " +
            "AND CONTACT_STATUS & (1<<8) = 0 "
        )

    /**
     * The left join keeps contacts that have no profile card; their name and alias columns come
     * back null.
     */
    override fun buildQuery() = """
        select
             DB_CONTACT._id AS ID,
             DB_CONTACT.UID as UID,
             DB_CONTACT.CONTACT_STATUS as CONTACT_STATUS,
             DB_CONTACT_PROFILE_CARD.NICKNAME as NICKNAME,
             DB_CONTACT_PROFILE_CARD.FIRST_NAME as FIRST_NAME,
             DB_CONTACT_PROFILE_CARD.LAST_NAME as LAST_NAME,
             DB_CONTACT_PROFILE_CARD.INITIAL_ALIAS as INITIAL_ALIAS,
             DB_CONTACT_PROFILE_CARD.LAST_ALIAS as LAST_ALIAS
        from DB_CONTACT
        left join DB_CONTACT_PROFILE_CARD on DB_CONTACT.PROFILE_CARD_ID = DB_CONTACT_PROFILE_CARD._id
        where 
            $statusCondition 
            $archiverCondition 
            $statusExclusionClause
        """

    override fun mapRow(cursor: Cursor): CsgBackupContactDTO {
        // The !! throws if CONTACT_STATUS is null.
        val status = cursor.getIntByColumn("CONTACT_STATUS")!!

        // The six unnamed arguments are passed by position, so their order must match the DTO
        // constructor. A contact counts as active only when neither hasFlag10 nor hasFlag4 holds
        // for its status.
        return CsgBackupContactDTO(
            cursor.getStringByColumn("NICKNAME"),
            cursor.getStringByColumn("FIRST_NAME"),
            cursor.getStringByColumn("LAST_NAME"),
            cursor.getStringByColumn("UID"),
            cursor.getStringByColumn("INITIAL_ALIAS"),
            cursor.getStringByColumn("LAST_ALIAS"),
            id = cursor.getLongByColumn("ID")!!,
            active = !(DbContactStatus.hasFlag10(status) || DbContactStatus.hasFlag4(status)),
            favorite = DbContactStatus.hasFlag2(status)
        )
    }
}
