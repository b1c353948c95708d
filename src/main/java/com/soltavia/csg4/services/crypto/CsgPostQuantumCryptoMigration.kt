/*
 * Runs a one-time crypto migration when the crypto service reports a current score version but the
 * stored user details do not. Both checks go through isScoreVersionCurrent. On a mismatch, contact
 * keys and pending key exchanges are deleted and every attachment row is flagged as legacy.
 * Attachments are then handled by status, and the user key pair is rebuilt and saved last. All
 * database work goes through the daoSession getter, which fails if DBManager holds no session.
 */
package com.soltavia.csg4.services.crypto

import com.soltavia.csg4.services.attachment.AttachmentService
import com.soltavia.csg4.services.database.CsgDbManager
import com.soltavia.csg4.services.database.DBManager
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.profile.UserCryptoDetails
import com.prireto.sc3.storage.dao.DaoSession
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbAttachmentDao
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import de.greenrobot.dao.query.QueryBuilder
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgPostQuantumCryptoMigration : KoinComponent {

    private val cryptoService: CryptoService by inject()
    private val attachmentService: AttachmentService by inject()
    val userCryptoDetails: UserCryptoDetails by inject()
    private val dbManager: CsgDbManager by inject()

    fun migratePostQuantumCrypto() {
        // If the service's own version is not current, nothing is touched; a version not ending in
        // a digit throws instead.
        if (isScoreVersionCurrent(cryptoService.getVersion())) {
            // The uid value is read as the stored core version, and a null value throws before any
            // data is changed.
            val coreVersion = userCryptoDetails.uid ?: throw CsgInvalidScoreVersionException("Crypto core version not present")
            // Migration runs only on a mismatch: a service version ending in "3" with a stored
            // value ending in "2" migrates, while a stored value ending in "3" does nothing.
            if (!isScoreVersionCurrent(coreVersion)) {
                Logger.log(CsgPostQuantumCryptoMigration::class.java, "Initiating post quantum crypto migration")
                daoSession.contactKeyDao.deleteAll()
                Logger.log(CsgPostQuantumCryptoMigration::class.java, "Deleted all contacts public keys")
                daoSession.keyExchangeDao.deleteAll()
                Logger.log(CsgPostQuantumCryptoMigration::class.java, "Deleted all pending key up exchanges")
                // This raw SQL sets the flag on every attachment row, whatever its status, before
                // the status-specific passes below.
                daoSession.database.execSQL("UPDATE DB_ATTACHMENT SET LEGACY_SCORE = 1")
                Logger.log(CsgPostQuantumCryptoMigration::class.java, "Attachment migration: start canceling downloading")
                val qbDownloading: QueryBuilder<DbAttachment> = daoSession.attachmentDao.queryBuilder()
                qbDownloading.where(DbAttachmentDao.Properties.AttachmentStatus.eq(DbAttachmentStatus.DOWNLOADING.code))
                for (attachment in qbDownloading.build().list()) {
                    // Each downloading attachment is passed by id to resetToServer, and the
                    // non-null assertion throws if a row has no id.
                    attachmentService.resetToServer(attachment.id!!)
                }
                Logger.log(CsgPostQuantumCryptoMigration::class.java, "Attachment migration: finish canceling downloading")
                Logger.log(CsgPostQuantumCryptoMigration::class.java, "Attachment migration: start canceling uploading")
                val qbUploading: QueryBuilder<DbAttachment> = daoSession.attachmentDao.queryBuilder()
                qbUploading.where(DbAttachmentDao.Properties.AttachmentStatus.eq(DbAttachmentStatus.UPLOADING.code))
                for (attachment in qbUploading.build().list()) {
                    attachmentService.cancelDownload(attachment.id!!)
                }
                Logger.log(CsgPostQuantumCryptoMigration::class.java, "Attachment migration: finish canceling uploading")
                Logger.log(CsgPostQuantumCryptoMigration::class.java, "Attachment migration: start expiring on server")
                val qbServer: QueryBuilder<DbAttachment> = daoSession.attachmentDao.queryBuilder()
                qbServer.where(DbAttachmentDao.Properties.AttachmentStatus.eq(DbAttachmentStatus.SERVER.code))
                for (attachment in qbServer.build().list()) {
                    // Rows in SERVER status become EXPIRED, and each change is written back with
                    // its own update call.
                    attachment.attachmentStatus = DbAttachmentStatus.EXPIRED.code
                    daoSession.attachmentDao.update(attachment)
                }
                Logger.log(CsgPostQuantumCryptoMigration::class.java, "Attachment migration: finish expiring on server")
                Logger.log(CsgPostQuantumCryptoMigration::class.java, "Attachment migration: start marking downloaded to not migrated")
                val qbDownloaded: QueryBuilder<DbAttachment> = daoSession.attachmentDao.queryBuilder()
                qbDownloaded.where(DbAttachmentDao.Properties.AttachmentStatus.eq(DbAttachmentStatus.DOWNLOADED.code))
                for (attachment in qbDownloaded.build().list()) {
                    // Rows in DOWNLOADED status become NOT_MIGRATED, one update per row.
                    attachment.attachmentStatus = DbAttachmentStatus.NOT_MIGRATED.code
                    daoSession.attachmentDao.update(attachment)
                }
                Logger.log(CsgPostQuantumCryptoMigration::class.java, "Attachment migration: finish marking downloaded to not migrated")
                // The steps run in this order: the old details are cleared, new ones are built
                // from the crypto service, and only then are they saved.
                userCryptoDetails.clear()
                userCryptoDetails.initFromCrypto()
                userCryptoDetails.saveToDb()
                Logger.log(CsgPostQuantumCryptoMigration::class.java, "Generated new user key pair")
            }
        }
    }

    /**
     * Because this is a getter, it re-reads DBManager.daoSession on each access, and checkNotNull
     * throws IllegalStateException with this message when the session is null.
     */
    val daoSession: DaoSession get() {
        return checkNotNull(DBManager.daoSession){
            "daoSession is not present"
        }
    }

    // The last character of the version string is the score version; 3 or higher counts as current.
    @Throws(CsgInvalidScoreVersionException::class)
    fun isScoreVersionCurrent(version: String): Boolean {
        // An empty string, or one whose last character is not a digit, throws rather than
        // returning false.
        if (version.isEmpty() || !version.last().isDigit()) {
            throw CsgInvalidScoreVersionException("Cannot check score version")
        }
        // Only the final character counts, so "1.2.3" gives 3 and is current, "2.9" gives 9 and is
        // current, and "4.10" gives 0 and is not.
        return version.last().toString().toInt() >= 3
    }

}
