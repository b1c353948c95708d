package com.soltavia.csg4.services.backup

import com.soltavia.csg4.modules.export_backup.steps.export_type.CsgExportBackupType
import com.soltavia.csg4.services.backup.dto.CsgBackupDTO
import com.soltavia.csg4.services.backup.dto.CsgBackupEndpoint
import com.soltavia.csg4.services.backup.loader.CsgBackupAttachmentLoader
import com.soltavia.csg4.services.backup.loader.CsgBackupAttachmentThumbnailLoader
import com.soltavia.csg4.services.backup.loader.CsgBackupCallLoader
import com.soltavia.csg4.services.backup.loader.CsgBackupContactKeyLoader
import com.soltavia.csg4.services.backup.loader.CsgBackupContactsLoader
import com.soltavia.csg4.services.backup.loader.CsgBackupGroupMemberLoader
import com.soltavia.csg4.services.backup.loader.CsgBackupGroupsLoader
import com.soltavia.csg4.services.backup.loader.CsgBackupKeyExchangeLoader
import com.soltavia.csg4.services.backup.loader.CsgBackupMessageLoader
import com.soltavia.csg4.services.backup.loader.CsgBackupNotificationLoader
import com.soltavia.csg4.services.backup.loader.CsgPbxExtensionLoader
import com.soltavia.csg4.services.database.DBManager
import com.prireto.sc3.utils.Utils

/**
 * Reads the backup document from the database: contacts and groups with their keys and members,
 * the PBX extensions and, when the export type asks for it, each conversation's history. The
 * totals go to backupInformation as endpoints (contacts) and items (keyExchanges).
 */
class CsgBackupDTOCreator(
    private val backupInformation: CsgBackupInformation,
    private val exportType: CsgExportBackupType
) {

    fun createBackupDTO(): CsgBackupDTO {
        val database = DBManager.daoSession!!.database
        val contacts = CsgBackupContactsLoader(database).queryAll()
        val groups = CsgBackupGroupsLoader(database).queryAll()
        val endpoints: List<CsgBackupEndpoint> = contacts + groups

        val keys = CsgBackupContactKeyLoader(database).queryAll().groupBy { it.contactId }
        endpoints.forEach { it.keys = keys[it.getId()] }
        val members = CsgBackupGroupMemberLoader(database).queryAll().groupBy { it.groupId }
        groups.forEach { it.members = members[it.groupId] }

        if (exportType == CsgExportBackupType.CONTACTS_AND_MESSAGES) {
            val attachments = CsgBackupAttachmentLoader(database).queryAll().onEach { attachment ->
                attachment.thumbnail = CsgBackupAttachmentThumbnailLoader(database, attachment.guid!!)
                    .queryAll().firstOrNull()?.let { Utils.base64Encode(it) }
            }.groupBy { it.contactId }
            val calls = CsgBackupCallLoader(database).queryAll().groupBy { it.contactId }
            val keyExchanges = CsgBackupKeyExchangeLoader(database).queryAll().groupBy { it.contactId }
            val messages = CsgBackupMessageLoader(database).queryAll().groupBy { it.contactId }
            val notifications = CsgBackupNotificationLoader(database).queryAll().groupBy { it.contactId }

            endpoints.forEach {
                it.attachments = attachments[it.getId()]
                it.calls = calls[it.getId()]
                it.keyExchanges = keyExchanges[it.getId()]
                it.messages = messages[it.getId()]
            }
            groups.forEach { it.notifications = notifications[it.groupId] }

            backupInformation.addKeyExchanges(
                endpoints.sumOf { listOfNotNull(it.attachments, it.calls, it.keyExchanges, it.messages).sumOf { items -> items.size } }
            )
        }
        backupInformation.addContacts(endpoints.size)

        return CsgBackupDTO(contacts, groups, CsgPbxExtensionLoader(database).queryAll())
    }
}
