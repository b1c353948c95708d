/*
 * Restores a password-protected backup into the local database while the network connection is
 * held offline. Calling import suspends the connection service and watches its status. The first
 * OFFLINE report starts one coroutine on a dedicated single thread, which does four things in
 * order. It opens the file, decrypts it with the password, parses the JSON into a CsgBackupDTO,
 * and writes contacts, groups and PBX extensions inside one database transaction. Progress,
 * messages and final status are posted to backupInformation, and cancelling importJob is checked
 * between steps. Whatever the outcome, the password is cleared, status observation stops and the
 * connection is resumed.
 */
package com.soltavia.csg4.services.backup

import android.net.Uri
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.services.attachment.FileOperations
import com.soltavia.csg4.services.backup.dto.CsgBackupDTO
import com.soltavia.csg4.services.backup.dto.CsgBackupEndpoint
import com.soltavia.csg4.services.call.CsgDisconnectCause
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.connection.ConnectionStatus
import com.soltavia.csg4.services.conversation.ConversationService
import com.soltavia.csg4.services.crypto.CryptoService
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.utils.CsgDestructibleData
import com.google.gson.Gson
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbAttachmentDao
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.storage.dao.DbBaseConversationItem
import com.prireto.sc3.storage.dao.DbBaseConversationItemDao
import com.prireto.sc3.storage.dao.DbCall
import com.prireto.sc3.storage.dao.DbCallDao
import com.prireto.sc3.storage.dao.DbContactKey
import com.prireto.sc3.storage.dao.DbConversationItemType
import com.prireto.sc3.storage.dao.DbGroupMember
import com.prireto.sc3.storage.dao.DbGroupMemberDao
import com.prireto.sc3.storage.dao.DbKeyExchange
import com.prireto.sc3.storage.dao.DbKeyExchangeDao
import com.prireto.sc3.storage.dao.DbKeyExchangeType
import com.prireto.sc3.storage.dao.DbMessage
import com.prireto.sc3.storage.dao.DbMessageDao
import com.prireto.sc3.storage.dao.DbPbxExtension
import com.prireto.sc3.storage.dao.DbPbxExtensionDao
import com.prireto.sc3.utils.Utils
import java.util.Date
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * backupUri is read once through FileOperations, and password is cleared in the finally block of
 * the launched import, so an instance decrypts with it at most once.
 */
class CsgBackupImporter(private val backupUri: Uri, private val password: CsgDestructibleData<String>) :
    CoroutineScope, KoinComponent {
    /**
     * Set to true before the import coroutine is launched and back to false as its last step, so
     * further OFFLINE reports during a running import start nothing.
     */
    var importing: Boolean = false
    
    /**
     * Parent of every coroutine launched here; cancelling it makes ensureActive throw and fires
     * the completion handler registered in init.
     */
    private val importJob = Job()
    private val dispatchers by inject<CsgDispatchers>()
    /**
     * One dedicated thread runs every step, including beginTransaction and endTransaction in
     * importData, so the transaction is opened and closed on the same thread.
     */
    override val coroutineContext: CoroutineContext =
        dispatchers.newSingleThreadDispatcher("csg-backup-importer") + importJob
    private val cryptoService by inject<CryptoService>()
    private val storageAgent by inject<StorageAgent>()
    private val conversationService by inject<ConversationService>()
    private val connectionService by inject<ConnectionService>()
    private val fileOperations by inject<FileOperations>()
    
    /**
     * Shared with observers; values are sent with postValue, so they may reach observers later and
     * on another thread than the import thread.
     */
    val backupInformation = CsgBackupInformation()
    private val importHelper = CsgBackupImportHelper()
    /**
     * The non-null assertion throws at construction if DBManager has no daoSession yet.
     */
    private val database = DBManager.daoSession!!.database
    private val conversationRepository = storageAgent.getConversationRepository()
    
    @Throws(CancellationException::class)
    private fun ensureActive() {
        if (!coroutineContext.isActive) {
            throw CancellationException()
        }
    }
    
    /**
     * Calls ensureActive first, so after a cancellation it rethrows instead of reporting a
     * failure. Because CancellationException is itself an Exception, catch blocks that call this
     * method pass the cancellation on rather than swallowing it.
     */
    private fun reportFailure(userMessage: Int, logMessage: String, exception: Exception) {
        ensureActive()
        Logger.logError(this.javaClass, logMessage, exception)
        backupInformation.messages.postValue(userMessage)
        backupInformation.status.postValue(CsgBackupStatus.STOPPED)
    }
    
    init {
        // Only a CancellationException completion posts the canceled state; it resets the contact
        // and key exchange counters to 0 and sets status to STOPPED with the import_canceled
        // message.
        importJob.invokeOnCompletion {
            if (it is CancellationException) {
                backupInformation.status.postValue(CsgBackupStatus.STOPPED)
                backupInformation.messages.postValue(R.string.import_canceled)
                backupInformation.contacts.postValue(0)
                backupInformation.keyExchanges.postValue(0)
            }
        }
    }
    
    // Starts the import once the connection has gone offline
    private fun onConnectionStatusChange(connectionStatus: ConnectionStatus) {
        // Any status other than OFFLINE is ignored, and so is a repeated OFFLINE while an import
        // is still running.
        if (connectionStatus == ConnectionStatus.OFFLINE && !importing) {
            importing = true
            launch {
                try {
                    // Counters are reset at the start so a second import through the same instance
                    // does not add to earlier totals.
                    backupInformation.status.postValue(CsgBackupStatus.RUNNING)
                    backupInformation.contacts.postValue(0)
                    backupInformation.keyExchanges.postValue(0)
                    
                    ensureActive()
                    // An exception here is reported as invalid_file. A null stream returns
                    // straight through the finally block, and no further message is posted.
                    val backupFileInputStream = try {
                        backupInformation.messages.postValue(R.string.reading_file)
                        fileOperations.openInputStream(backupUri)
                    } catch (ex: Exception) {
                        reportFailure(R.string.invalid_file, "Cannot open input stream", ex)
                        return@launch
                    } ?: return@launch
                    
                    ensureActive()
                    val backupBytes = try {
                        backupInformation.messages.postValue(R.string.decrypting_backup)
                        // Any decryption exception is reported as a wrong password, and
                        // backupInformation.active is set to false first. A null result returns
                        // silently like a null stream.
                        cryptoService.decryptBackup(backupFileInputStream, password)
                    } catch (ex: Exception) {
                        backupInformation.active = false
                        reportFailure(
                            R.string.wrong_pass,
                            "Cannot decrypt backup: wrong password or invalid file.",
                            ex
                        )
                        return@launch
                    } ?: return@launch
                    
                    // parseBackup has already reported its own failure when it returns null.
                    val dto = parseBackup(backupBytes) ?: return@launch
                    importData(dto)
                } finally {
                    // Runs on success, failure and cancellation alike. It wipes the password,
                    // removes the observer registered in import by referencing the same method,
                    // undoes suspendAndRestart with resumeAndRestart, and only then allows another
                    // import.
                    password.clear()
                    connectionService.stopObservingStatus(::onConnectionStatusChange)
                    connectionService.resumeAndRestart()
                    importing = false
                }
            }
        }
    }
    
    /**
     * Treats the decrypted bytes as UTF-8 JSON and maps them with Gson. Any exception, such as
     * malformed JSON, is reported as failed_load_file, and null is returned so the caller stops.
     */
    private fun parseBackup(databaseBytes: ByteArray): CsgBackupDTO? {
        ensureActive()
        return try {
            backupInformation.messages.postValue(R.string.preparing_data)
            val databaseJsonString = String(databaseBytes, Charsets.UTF_8)
            Gson().fromJson(databaseJsonString, CsgBackupDTO::class.java)
        } catch (ex: Exception) {
            reportFailure(R.string.failed_load_file, "Error when converting json to CsgBackupDTO", ex)
            null
        }
    }
    
    /**
     * Contacts, groups and PBX extensions share one transaction. An exception from any of them
     * skips setTransactionSuccessful, so endTransaction rolls back all three. That includes
     * NullPointerExceptions from the non-null assertions on backup fields. deleteConversations
     * receives the contact ids returned by importContacts.
     */
    private suspend fun importData(dto: CsgBackupDTO) {
        ensureActive()
        database.beginTransaction()
        try {
            val impactedContacts = importContacts(dto)
            importGroups(dto)
            importPbxExtensions(dto)
            database.setTransactionSuccessful()
            importHelper.deleteConversations(impactedContacts)
            backupInformation.status.postValue(CsgBackupStatus.COMPLETED)
            backupInformation.messages.postValue(R.string.backup_imported)
        } catch (ex: Exception) {
            reportFailure(R.string.failed_save_data, "Error when importing data", ex)
        } finally {
            // endTransaction must run on every path, including cancellation, or the transaction
            // would stay open on the import thread.
            database.endTransaction()
        }
    }
    
    /**
     * Returns the ids from importHelper.importContact for every contact it accepted; a null
     * contacts list yields an empty list. For example, with three contacts where one import
     * returns null, there are 2 imported endpoints, 1 failed endpoint and a list of two ids. Each
     * accepted contact also gets its conversation items imported.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun importContacts(dto: CsgBackupDTO): List<Long> {
        backupInformation.messages.postValue(R.string.importing_data)
        val impactedConversations = mutableListOf<Long>()
        val contacts = dto.contacts ?: return impactedConversations
        
        contacts.forEach {
            ensureActive()
            val contactId = importHelper.importContact(it)
            if (contactId != null) {
                backupInformation.addImportedEndpoints(1)
                impactedConversations.add(contactId)
                importConversation(contactId, it)
            } else {
                backupInformation.addFailedEndpoints(1)
            }
        }
        
        return impactedConversations
    }
    
    /**
     * importGroup yields the group's contact id and group uid, or null, which counts as a failed
     * endpoint and skips the group. Accepted groups get their conversation items, then
     * notifications and members, each skipped when already stored.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun importGroups(dto: CsgBackupDTO) {
        val groups = dto.groups ?: return
        groups.forEach {
            ensureActive()
            val (contactId, groupUid) = importHelper.importGroup(it) ?: run {
                backupInformation.addFailedEndpoints(1)
                return@forEach
            }
            
            backupInformation.addImportedEndpoints(1)
            val groupConversationId = importConversation(contactId, it)
            
            // Invalid notifications are skipped. An existing item with the same conversation,
            // creation time and subtype counts as a duplicate, and the non-null assertions on
            // timestampDate and actionType throw if those fields are missing.
            it.notifications?.forEach { groupNotification ->
                if (!groupNotification.isValid) {
                    return@forEach
                }
                // Activity exists? do not add twice
                val notificationExistent = importHelper.baseConversationItemDao
                    .queryBuilder()
                    .where(DbBaseConversationItemDao.Properties.ConversationId.eq(groupConversationId))
                    .where(DbBaseConversationItemDao.Properties.TimestampCreated.eq(groupNotification.timestampDate!!.time))
                    .where(DbBaseConversationItemDao.Properties.SubTypeCode.eq(groupNotification.actionType!!))
                    .unique() as DbBaseConversationItem?
                if (notificationExistent != null) {
                    return@forEach
                }
                
                // Inserted as an already-read ECS_NOTIFICATION item in the group's conversation,
                // with the group's contact id.
                val notificationItem = DbBaseConversationItem().apply {
                    guid = groupNotification.guid
                    typeCode = DbConversationItemType.ECS_NOTIFICATION.code
                    conversationId = groupConversationId
                    this.contactId = contactId
                    timestampCreated = groupNotification.timestampDate
                    timestampCreated = groupNotification.timestampDate
                    subTypeCode = groupNotification.actionType!!
                    read = true
                }
                importHelper.baseConversationItemDao.insert(notificationItem)
            }
            
            // Members that are not complete are skipped. A member already stored with the same uid
            // in this group is not inserted again, so re-importing a backup adds no duplicate
            // members.
            it.members?.forEach { groupMember ->
                if (!groupMember.isComplete()) {
                    return@forEach
                }
                val existent = importHelper.groupMemberDao
                    .queryBuilder()
                    .where(DbGroupMemberDao.Properties.Uid.eq(groupMember.uid))
                    .where(DbGroupMemberDao.Properties.GroupUid.eq(groupUid))
                    .unique() as DbGroupMember?
                if (existent != null) {
                    return@forEach
                }
                val groupMemberInstance = DbGroupMember().apply {
                    this.groupUid = groupUid
                    uid = groupMember.uid
                    this.alias = groupMember.alias
                    permission = groupMember.permission
                }
                importHelper.groupMemberDao.insert(groupMemberInstance)
            }
        }
    }
    
    /**
     * Cancellation is checked once before the loop, not per extension. Invalid entries are
     * skipped, an existing pbxUid and extension pair is kept, and every other entry goes through
     * the repository's createExtension.
     */
    private fun importPbxExtensions(dto: CsgBackupDTO) {
        ensureActive()
        val extensionList = dto.pbxExtensions ?: return
        extensionList.forEach {
            if (!it.isValid) {
                return@forEach
            }
            val existent = importHelper.pbxExtensionDao
                .queryBuilder()
                .where(DbPbxExtensionDao.Properties.PbxUid.eq(it.pbxUid!!))
                .where(DbPbxExtensionDao.Properties.Extension.eq(it.extension!!))
                .unique() as DbPbxExtension?
            if (existent != null) {
                return@forEach
            }
            importHelper.pbxExtensionRepository.createExtension(it.pbxAlias!!, it.pbxUid!!, it.name!!, it.extension!!)
        }
    }
    
    
    private fun importConversation(contactId: Long, endpoint: CsgBackupEndpoint): Long {
        // The conversation is looked up by the contact id that importContact or importGroup
        // returned, and its id becomes the conversationId of every inserted item.
        val realConversation = conversationRepository.findConversationByKey(contactId)
        val conversationId = realConversation.id
        
        // Insert the corresponding contact keys
        endpoint.keys?.forEach {
            if (!it.isValid) {
                return@forEach
            }
            // Keys are stored unverified, stamped with the current time rather than a backup time,
            // and inserted without an existence check. The key bytes come from base64-decoding the
            // backup's data field.
            val contactKey = DbContactKey()
            contactKey.timestamp = Date()
            contactKey.contactId = contactId
            contactKey.coreIdentifier = it.coreIdentifier
            contactKey.coreVersion = it.coreVersion
            contactKey.key = Utils.base64Decode(it.data)
            contactKey.verified = false
            importHelper.contactKeyDao.insert(contactKey)
        }
        
        // Import conversation content
        var importedItems = 0
        
        // Attachments
        endpoint.attachments?.forEach {
            // isImported is null only for an invalid entry. Otherwise it is the rowId of an
            // existing attachment with the same guid, or the id returned by the new insert. For
            // example, four attachments with one invalid give 1 failed and 4 processed, and add 4
            // to importedItems.
            val isImported = when {
                !it.isValid -> null
                else -> importHelper.attachmentDao
                    .queryBuilder()
                    .where(DbAttachmentDao.Properties.Guid.eq(it.guid!!))
                    .unique()?.let { existentAttachment ->
                        (existentAttachment as DbAttachment).rowId
                    } ?: run {
                    val attachment = DbAttachment()
                        .apply {
                            guid = it.guid
                            isIncoming = it.incoming!!
                            this.contactId = contactId
                            this.conversationId = conversationId
                            messageStatus = it.messageStatus!!
                            timestampDelivered = it.deliveredDate
                            timestampRead = it.readDate
                            timestampReceived = it.receivedDate
                            timestampSent = it.sentDate
                            timestampSort = it.date
                            timestampServer = it.date
                            // Only the remote uri, key material, auth token and thumbnail are
                            // stored with SERVER status; no file content is written by this
                            // import.
                            setAttachmentStatus(DbAttachmentStatus.SERVER)
                            uri = it.remoteUri
                            mimeType = it.attachmentType
                            fileSize = it.fileSize
                            b64Key = it.keyMaterial
                            authToken = it.basicAuthToken
                            fileName = it.fileName
                            thumbnail = Utils.base64Decode(it.thumbnail)
                            isRead = true
                            exportedUri = it.originUid
                            type = DbConversationItemType.ATTACHMENT.code
                        }
                    importHelper.attachmentDao.insert(attachment)
                }
            }
            if (isImported == null) {
                backupInformation.addFailedItems(1)
            }
            backupInformation.addProcessedItems(1)
            importedItems += 1
        }
        
        // Calls
        endpoint.calls?.forEach {
            // A call counts as already imported when one in the same conversation has the same
            // start time and duration. Otherwise a new read call is inserted, with its start time
            // used for sorting and server time.
            val isImported = when {
                !it.isValid -> null
                else -> importHelper.callDao
                    .queryBuilder()
                    .where(DbCallDao.Properties.ConversationId.eq(conversationId))
                    .where(DbCallDao.Properties.TimestampStarted.eq(it.startedDate!!.time))
                    .where(DbCallDao.Properties.Duration.eq(it.duration))
                    .unique()?.let { existentCall ->
                        (existentCall as DbCall).id
                    } ?: run {
                    val call = DbCall()
                        .apply {
                            type = DbConversationItemType.CALL.code
                            incoming = it.incoming!!
                            this.conversationId = conversationId
                            this.contactId = contactId
                            // The stored result is mapped through CsgDisconnectCause.fromCode and
                            // its code is saved rather than the raw backup value.
                            disconnectCause = CsgDisconnectCause.fromCode(it.result!!).code
                            timestampStarted = it.startedDate
                            duration = it.duration
                            timestampSort = it.startedDate
                            timestampServer = it.startedDate
                            read = true
                        }
                    importHelper.callDao.insert(call)
                }
            }
            if (isImported == null) {
                backupInformation.addFailedItems(1)
            }
            backupInformation.addProcessedItems(1)
            importedItems += 1
        }
        
        // Key Exchanges
        endpoint.keyExchanges?.forEach {
            // Key exchanges are matched by guid. A new row gets KEY_UP or KEY_DOWN from isKeyUp,
            // and the stamps come from the entry's timestamp getters. Sort and server time use the
            // same getTimestamp value.
            val isImported = when {
                !it.isValid() -> null
                else -> importHelper.keyExchangeDao
                    .queryBuilder()
                    .where(DbKeyExchangeDao.Properties.Guid.eq(it.guid!!))
                    .unique()?.let { existentKeyExchange ->
                        (existentKeyExchange as DbKeyExchange).id
                    } ?: run {
                    val keyExchange = DbKeyExchange()
                        .apply {
                            itemType = DbConversationItemType.KEY_EXCHANGE.code
                            guid = it.guid
                            incoming = it.incoming!!
                            this.contactId = contactId
                            this.conversationId = conversationId
                            messageStatus = it.messageStatus!!
                            fingerprint = it.fingerprint!!
                            keyType =
                                if (it.isKeyUp!!) DbKeyExchangeType.KEY_UP.code else DbKeyExchangeType.KEY_DOWN.code
                            timestampDelivered = it.getTimestampDelivered()
                            timestampRead = it.getTimestampRead()
                            timestampReceived = it.getTimestampReceived()
                            timestampSent = it.getTimestampSent()
                            timestampSort = it.getTimestamp()
                            timestampServer = it.getTimestamp()
                            read = true
                        }
                    importHelper.keyExchangeDao.insert(keyExchange)
                }
            }
            if (isImported == null) {
                backupInformation.addFailedItems(1)
            }
            backupInformation.addProcessedItems(1)
        }
        
        // Messages
        endpoint.messages?.forEach {
            // Messages are matched by guid. New ones use effectiveTimestamp for both sort and
            // server time, and originUid is stored as behalfOfUid.
            val isImported = when {
                !it.isValid -> null
                else -> importHelper.messageDao
                    .queryBuilder()
                    .where(DbMessageDao.Properties.Guid.eq(it.guid!!))
                    .unique()?.let { existentMessage ->
                        (existentMessage as DbMessage).id
                    } ?: run {
                    val message = DbMessage()
                        .apply {
                            guid = it.guid
                            incoming = it.incoming!!
                            this.contactId = contactId
                            this.conversationId = conversationId
                            messageStatus = it.messageStatus!!
                            timestampDelivered = it.timestampDeliveredDate
                            timestampRead = it.timestampReadDate
                            timestampReceived = it.timestampReceivedDate
                            timestampSent = it.timestampSentDate
                            timestampSort = it.effectiveTimestamp
                            timestampServer = it.effectiveTimestamp
                            itemType = DbConversationItemType.MESSAGE.code
                            content = it.content
                            read = true
                            behalfOfUid = it.originUid
                        }
                    importHelper.messageDao.insert(message)
                }
            }
            if (isImported == null) {
                backupInformation.addFailedItems(1)
            }
            backupInformation.addProcessedItems(1)
            importedItems += 1
        }
        
        // Fix conversation
        realConversation.hidden = realConversation.hidden && importedItems == 0
        // The preview is refreshed after all items are inserted, then the conversation object is
        // passed to removeConversation on the repository before its id is returned.
        conversationService.refreshPreview(realConversation)
        conversationRepository.removeConversation(realConversation)
        return realConversation.id
    }
    
    /**
     * Returns at once without importing anything. The import begins in onConnectionStatusChange
     * when the suspended connection reports OFFLINE, so calls made before that only register the
     * observer.
     */
    fun import() {
        connectionService.suspendAndRestart()
        connectionService.observeStatus(::onConnectionStatusChange)
    }
}
