/*
 * Re-encrypts attachments stored under the legacy scheme, one at a time, on a background
 * coroutine. start runs a loop that repeatedly fetches one NOT_MIGRATED attachment whose id is not
 * in failedIds and passes that id to migrateAttachment. That method decrypts the file with the key
 * stored in the row, re-encrypts it with CryptoService into a side file, and swaps the side file
 * in. Only then does it save the new key and mark the row DOWNLOADED. Ids that fail are remembered
 * so the query skips them, and the loop ends once the query returns nothing.
 */
package com.soltavia.csg4.services.crypto

import com.soltavia.csg4.services.database.CsgDbManager
import com.soltavia.csg4.services.database.DBManager
import com.ralsalix.scorelegacy.Error
import com.ralsalix.scorelegacy.ScoreLegacy
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbAttachmentDao
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.storage.dao.DbMessageStatus
import com.prireto.sc3.utils.Utils
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import org.koin.core.KoinComponent
import org.koin.core.inject

class LegacyScoreAttachmentMigration : KoinComponent {

    /**
     * An exception thrown inside the loop is logged by this handler instead of being rethrown, and
     * that ends the migration loop.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, exception ->
        Logger.log(javaClass, "Attachment migration exception: ${exception.message}")
    })
    private val storageAgent by inject<StorageAgent>()
    private val cryptoService by inject<CryptoService>()
    private val dbManager by inject<CsgDbManager>()

    /**
     * A failed migration leaves the row NOT_MIGRATED. Without this list, the query would return
     * the same row on every pass and the loop would never end.
     */
    private val failedIds = mutableListOf<Long>()

    // One-line summary of an attachment for the migration log
    fun describeAttachment(dbAttachment: DbAttachment): String {
        // If the stored status cannot be read, this falls back to READ for incoming attachments
        // and SENDFAILED otherwise, so building the log line does not throw.
        val status = try {
            dbAttachment.status
        } catch (e: DbMessageStatus.InvalidStatusException) {
            if (dbAttachment.isIncoming) DbMessageStatus.READ else DbMessageStatus.SENDFAILED
        }
        return "${dbAttachment.id} ${DbAttachmentStatus.getStatus(dbAttachment.attachmentStatus)} $status ${dbAttachment.path}"
    }

    fun migrateAttachment(attachmentId: Long): Boolean {
        val attachment = storageAgent.conversationItemRepository.getAttachmentForItem(attachmentId)
        val info = describeAttachment(attachment)
        Logger.log(javaClass, "Attachment migration: starting migrating attachment $info")
        // Returning true means the caller does not add this id to failedIds.
        if (DbAttachmentStatus.NOT_MIGRATED != attachment.getAttachmentStatusEnum()) {
            Logger.log(javaClass, "Attachment migration ${attachment.id}: already migrated, aborting")
            return true
        }
        // A null path throws here. Inside start, that exception stops the whole loop.
        val targetFile = File(attachment.path!!)
        if (!targetFile.exists()) {
            Logger.log(javaClass, "Attachment migration ${attachment.id}: file does not exists, aborting")
            return false
        }
        val keyMaterial = Utils.base64Decode(attachment.b64Key)
        // The decoded key yields a decryptor instance, which is fed the file contents through
        // update and then finish.
        val decryptionResult = ScoreLegacy.decrypt(keyMaterial)
        if (decryptionResult.getError() != Error.SUCCESS) {
            Logger.log(javaClass, "Attachment migration: unable to use key material ${attachment.id}: ${decryptionResult.getError()} - ${decryptionResult.getErrorMessage()}")
            return false
        }
        // The whole file is read into memory before it is decrypted.
        val encryptedAttachment = FileInputStream(targetFile).readBytes()
        val instance = decryptionResult.get()
        val decrypted = instance.update(encryptedAttachment)
        val finishResult = instance.finish()
        // The output of update is used only if finish reports success.
        if (finishResult.getError() != Error.SUCCESS) {
            Logger.log(javaClass, "Attachment migration: unable to decrypt ${attachment.id}: ${finishResult.getError()} - ${finishResult.getErrorMessage()}")
            return false
        }
        // Writes the new ciphertext to a side file that then replaces the file the old ciphertext
        // was read from; the database row changes only after this succeeds.
        val tempFile = File(targetFile.path + ".migrating")
        // On success, the returned bytes are the new key, which is stored base64-encoded in
        // b64Key.
        val encryptedAgain = cryptoService.encrypt(ByteArrayInputStream(decrypted), FileOutputStream(tempFile))
        if (encryptedAgain == null) {
            tempFile.delete()
            Logger.log(javaClass, "Attachment migration: unable to encrypt ${attachment.id}")
            return false
        }
        // If the rename fails, the original file and the row are left unchanged.
        if (!tempFile.renameTo(targetFile)) {
            tempFile.delete()
            Logger.log(javaClass, "Attachment migration: unable to replace file ${attachment.id}")
            return false
        }
        // The key and status are saved only after the file has been replaced, so the row never
        // points at a file in the other format.
        attachment.b64Key = Utils.base64Encode(encryptedAgain)
        attachment.setAttachmentStatus(DbAttachmentStatus.DOWNLOADED)
        storageAgent.conversationItemRepository.updateItem(attachment)
        val infoAfter = describeAttachment(attachment)
        Logger.log(javaClass, "Attachment migration: finishing migrating attachment $infoAfter")
        return true
    }

    fun start() {
        Logger.log(javaClass, "Attachment migration: launching")
        scope.launch {
            do {
                // Each pass fetches at most one row. For example, if ids 5 and 7 are pending and 5
                // fails, the next query excludes 5 and returns 7; once 7 succeeds, the query is
                // empty and the loop exits.
                val listToMigrate = DBManager.daoSession!!.attachmentDao
                        .queryBuilder()
                        .limit(1)
                        .where(DbAttachmentDao.Properties.AttachmentStatus.eq(DbAttachmentStatus.NOT_MIGRATED.code))
                        .let { builder ->
                            if (failedIds.isNotEmpty()) {
                                builder.where(DbAttachmentDao.Properties.Id.notIn(failedIds))
                            } else {
                                builder
                            }
                        }.list()
                for (attachment in listToMigrate) {
                    // The pause of one second comes before each attachment is processed.
                    delay(1000L)
                    if (!migrateAttachment(attachment.id!!)) {
                        failedIds.add(attachment.id!!)
                    }
                }
            } while (listToMigrate.isNotEmpty())
        }
        // launch returns immediately, so this line is logged while the migration is still running.
        Logger.log(javaClass, "Attachment migration: exiting")
    }
}
