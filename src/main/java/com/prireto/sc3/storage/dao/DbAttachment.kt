/*
 * Represents one row of the DB_ATTACHMENT table as a serializable message item, with one public
 * field per column and a companion SqlProperty descriptor per column for typed queries. Rows come
 * back from storage through the full constructor, while new items are built either from received
 * AttachmentMetadata or from a local file's MIME type, name and uri. The conversation and sender
 * contact are loaded lazily through the attached daoSession and cached together with the id they
 * were loaded for, so a later change of conversationId or contactId triggers a reload. The
 * relation setters update the cache, the id and the resolved key together under the object's lock.
 */
package com.prireto.sc3.storage.dao

import android.text.TextUtils
import android.util.Base64
import android.webkit.MimeTypeMap
import com.soltavia.csg4.typed_query.SqlProperty
import com.prireto.sc3.attachments.AttachmentMetadata
import com.prireto.sc3.enums.ArchiverMessageType
import de.greenrobot.dao.DaoException
import java.io.Serializable
import java.util.Date
import java.util.Locale

/**
 * The overridden getters and setters map the message-item interface onto these columns, for
 * example the item timestamp onto timestampSort and the type code onto type.
 */
open class DbAttachment : DbMessageApiItem, Serializable {
    /**
     * Marked transient, so a deserialized copy has no session, and any relation getter that needs
     * to load throws DaoException until a session is set again.
     */
    @Transient
    @JvmField
    var daoSession: DaoSession? = null

    /**
     * Cache filled by getConversation or setConversation; it is only valid while
     * conversationResolvedKey equals conversationId.
     */
    @JvmField
    var conversation: DbConversation? = null

    // Conversation id the cached conversation was loaded for
    @JvmField
    var conversationResolvedKey: Long? = null

    /**
     * Cache for getSenderContact, valid only while contactResolvedKey equals contactId.
     */
    @JvmField
    var contact: DbContact? = null

    // Contact id the cached contact was loaded for
    @JvmField
    var contactResolvedKey: Long? = null

    @JvmField
    var rowId: Long? = null

    /**
     * Holds a DbConversationItemType code; it is 0 on a fresh object until initialize or a loaded
     * row sets it.
     */
    @JvmField
    var type: Int = 0

    @JvmField
    var isIncoming: Boolean = false

    @JvmField
    var timestampServer: Date? = null

    @JvmField
    var timestampSort: Date? = null

    /**
     * Non-null key, 0 on a fresh object; getConversation reloads whenever it differs from
     * conversationResolvedKey.
     */
    @JvmField
    var conversationId: Long = 0

    @JvmField
    var contactId: Long? = null

    @JvmField
    var requestId: String? = null

    @JvmField
    var messageStatus: Int = 0

    @JvmField
    var guid: String? = null

    @JvmField
    var timestampSent: Date? = null

    @JvmField
    var timestampDelivered: Date? = null

    @JvmField
    var timestampReceived: Date? = null

    @JvmField
    var timestampRead: Date? = null

    @JvmField
    var isRead: Boolean = false

    @JvmField
    var behalfOfUid: String? = null

    @JvmField
    var archiverRecipient: String? = null

    @JvmField
    var archiverTimestamp: Double? = null

    @JvmField
    var archiverMessageType: String? = null

    @JvmField
    var path: String? = null

    /**
     * Stores DbAttachmentStatus.code rather than the enum; setAttachmentStatus writes it and
     * getAttachmentStatusEnum maps it back.
     */
    @JvmField
    var attachmentStatus: Int = 0

    @JvmField
    var exportedUri: String? = null

    @JvmField
    var uri: String? = null

    /**
     * Supplied by the caller in the local-file constructor, or guessed from the file extension in
     * the metadata constructor.
     */
    @JvmField
    var mimeType: String? = null

    /**
     * The metadata constructor never leaves this null: a missing thumbnail becomes an empty array.
     */
    @JvmField
    var thumbnail: ByteArray? = null

    @JvmField
    var imageQuality: Float? = null

    @JvmField
    var fileSize: Long? = null

    @JvmField
    var b64Key: String? = null

    @JvmField
    var authToken: String? = null

    @JvmField
    var fileName: String? = null

    @JvmField
    var timestampCreated: Date? = null

    @JvmField
    var ttl: Long? = null

    @JvmField
    var alreadyArchived: Boolean? = null

    @JvmField
    var archiverAttachmentUri: String? = null

    @JvmField
    var voiceNoteDuration: Int = 0

    @JvmField
    var legacyScore: Boolean = false

    companion object {
        /**
         * Every descriptor's first argument runs from 0 to 35 in the same order as the fields and
         * the full constructor's parameters, and only this one passes true, on the _id column
         * whose value rowId holds.
         */
        @JvmField
        val idProperty = SqlProperty(
            0,
            java.lang.Long::class.java,
            "id",
            true,
            "_id",
            "DB_ATTACHMENT"
        )

        @JvmField
        val typeProperty = SqlProperty(1, Int::class.java, "type", false, "TYPE", "DB_ATTACHMENT")

        @JvmField
        val incomingProperty =
            SqlProperty(2, Boolean::class.java, "incoming", false, "INCOMING", "DB_ATTACHMENT")

        init {
            SqlProperty(
                3,
                Date::class.java,
                "timestampServer",
                false,
                "TIMESTAMP_SERVER",
                "DB_ATTACHMENT"
            )
        }

        @JvmField
        val timestampSortProperty = SqlProperty(
            4,
            Date::class.java,
            "timestampSort",
            false,
            "TIMESTAMP_SORT",
            "DB_ATTACHMENT"
        )

        @JvmField
        val conversationIdProperty = SqlProperty(
            5,
            Long::class.java,
            "conversationId",
            false,
            "CONVERSATION_ID",
            "DB_ATTACHMENT"
        )

        init {
            SqlProperty(
                6,
                java.lang.Long::class.java,
                "contactId",
                false,
                "CONTACT_ID",
                "DB_ATTACHMENT"
            )
            SqlProperty(
                7,
                String::class.java,
                "requestId",
                false,
                "REQUEST_ID",
                "DB_ATTACHMENT"
            )
        }

        @JvmField
        val messageStatusProperty = SqlProperty(
            8,
            Int::class.java,
            "messageStatus",
            false,
            "MESSAGE_STATUS",
            "DB_ATTACHMENT"
        )

        @JvmField
        val guidProperty =
            SqlProperty(9, String::class.java, "guid", false, "GUID", "DB_ATTACHMENT")

        @JvmField
        val timestampSentProperty = SqlProperty(
            10,
            Date::class.java,
            "timestampSent",
            false,
            "TIMESTAMP_SENT",
            "DB_ATTACHMENT"
        )

        init {
            SqlProperty(
                11,
                Date::class.java,
                "timestampDelivered",
                false,
                "TIMESTAMP_DELIVERED",
                "DB_ATTACHMENT"
            )
            SqlProperty(
                12,
                Date::class.java,
                "timestampReceived",
                false,
                "TIMESTAMP_RECEIVED",
                "DB_ATTACHMENT"
            )
            SqlProperty(
                13,
                Date::class.java,
                "timestampRead",
                false,
                "TIMESTAMP_READ",
                "DB_ATTACHMENT"
            )
        }

        @JvmField
        val readProperty =
            SqlProperty(14, Boolean::class.java, "read", false, "READ", "DB_ATTACHMENT")

        @JvmField
        val behalfOfUidProperty =
            SqlProperty(15, String::class.java, "behalfOfUid", false, "BEHALF_OF_UID", "DB_ATTACHMENT")

        init {
            SqlProperty(16, String::class.java, "archiverRecipient", false, "ARCHIVER_RECIPIENT", "DB_ATTACHMENT")
            SqlProperty(
                17,
                java.lang.Double::class.java,
                "archiverTimestamp",
                false,
                "ARCHIVER_TIMESTAMP",
                "DB_ATTACHMENT"
            )
            SqlProperty(
                18,
                String::class.java,
                "archiverMessageType",
                false,
                "ARCHIVER_MESSAGE_TYPE",
                "DB_ATTACHMENT"
            )
        }

        @JvmField
        val pathProperty =
            SqlProperty(19, String::class.java, "path", false, "PATH", "DB_ATTACHMENT")

        @JvmField
        val attachmentStatusProperty = SqlProperty(
            20,
            Int::class.java,
            "attachmentStatus",
            false,
            "ATTACHMENT_STATUS",
            "DB_ATTACHMENT"
        )

        init {
            SqlProperty(
                21,
                String::class.java,
                "exportedUri",
                false,
                "EXPORTED_URI",
                "DB_ATTACHMENT"
            )
            SqlProperty(22, String::class.java, "uri", false, "URI", "DB_ATTACHMENT")
        }

        @JvmField
        val mimeTypeProperty =
            SqlProperty(23, String::class.java, "mimeType", false, "MIME_TYPE", "DB_ATTACHMENT")

        @JvmField
        val thumbnailProperty = SqlProperty(
            24,
            ByteArray::class.java,
            "thumbnail",
            false,
            "THUMBNAIL",
            "DB_ATTACHMENT"
        )

        init {
            SqlProperty(
                25,
                java.lang.Float::class.java,
                "imageQuality",
                false,
                "IMAGE_QUALITY",
                "DB_ATTACHMENT"
            )
        }

        @JvmField
        val fileSizeProperty = SqlProperty(
            26,
            java.lang.Long::class.java,
            "fileSize",
            false,
            "FILE_SIZE",
            "DB_ATTACHMENT"
        )

        @JvmField
        val keyMaterialProperty =
            SqlProperty(27, String::class.java, "keyMaterial", false, "KEY_MATERIAL", "DB_ATTACHMENT")

        init {
            SqlProperty(28, String::class.java, "authToken", false, "AUTH_TOKEN", "DB_ATTACHMENT")
        }

        @JvmField
        val fileNameProperty =
            SqlProperty(29, String::class.java, "filename", false, "FILENAME", "DB_ATTACHMENT")

        init {
            SqlProperty(
                30,
                Date::class.java,
                "timestampCreated",
                false,
                "TIMESTAMP_CREATED",
                "DB_ATTACHMENT"
            )
            SqlProperty(31, java.lang.Long::class.java, "ttl", false, "TTL", "DB_ATTACHMENT")
            SqlProperty(
                32,
                java.lang.Boolean::class.java,
                "alreadyArchived",
                false,
                "ALREADY_ARCHIVED",
                "DB_ATTACHMENT"
            )
            SqlProperty(
                33,
                String::class.java,
                "archiverAttachmentUri",
                false,
                "ARCHIVER_ATTACHMENT_URI",
                "DB_ATTACHMENT"
            )
        }

        @JvmField
        val voiceNoteDurationProperty = SqlProperty(
            34,
            Int::class.java,
            "voiceNoteDuration",
            false,
            "VOICE_NOTE_DURATION",
            "DB_ATTACHMENT"
        )

        @JvmField
        val legacyScoreProperty = SqlProperty(
            35,
            Boolean::class.java,
            "legacyScore",
            false,
            "LEGACY_SCORE",
            "DB_ATTACHMENT"
        )
    }

    /**
     * Leaves every column at its default and both resolved keys null, so the first relation getter
     * call goes to the session.
     */
    constructor() {}

    /**
     * Receives the columns in descriptor order and copies them verbatim; no relation is loaded
     * here and the resolved keys stay null, so getConversation and getSenderContact load on first
     * use.
     */
    constructor(
        rowId: Long?,
        type: Int,
        isIncoming: Boolean,
        timestampServer: Date?,
        timestampSort: Date?,
        conversationId: Long,
        contactId: Long?,
        requestId: String?,
        messageStatus: Int,
        guid: String?,
        timestampSent: Date?,
        timestampDelivered: Date?,
        timestampReceived: Date?,
        timestampRead: Date?,
        isRead: Boolean,
        behalfOfUid: String?,
        archiverRecipient: String?,
        archiverTimestamp: Double?,
        archiverMessageType: String?,
        path: String?,
        attachmentStatus: Int,
        exportedUri: String?,
        uri: String?,
        mimeType: String?,
        thumbnail: ByteArray?,
        imageQuality: Float?,
        fileSize: Long?,
        b64Key: String?,
        authToken: String?,
        fileName: String?,
        timestampCreated: Date?,
        ttl: Long?,
        alreadyArchived: Boolean?,
        archiverAttachmentUri: String?,
        voiceNoteDuration: Int,
        legacyScore: Boolean
    ) {
        this.rowId = rowId
        this.type = type
        this.isIncoming = isIncoming
        this.timestampServer = timestampServer
        this.timestampSort = timestampSort
        this.conversationId = conversationId
        this.contactId = contactId
        this.requestId = requestId
        this.messageStatus = messageStatus
        this.guid = guid
        this.timestampSent = timestampSent
        this.timestampDelivered = timestampDelivered
        this.timestampReceived = timestampReceived
        this.timestampRead = timestampRead
        this.isRead = isRead
        this.behalfOfUid = behalfOfUid
        this.archiverRecipient = archiverRecipient
        this.archiverTimestamp = archiverTimestamp
        this.archiverMessageType = archiverMessageType
        this.path = path
        this.attachmentStatus = attachmentStatus
        this.exportedUri = exportedUri
        this.uri = uri
        this.mimeType = mimeType
        this.thumbnail = thumbnail
        this.imageQuality = imageQuality
        this.fileSize = fileSize
        this.b64Key = b64Key
        this.authToken = authToken
        this.fileName = fileName
        this.timestampCreated = timestampCreated
        this.ttl = ttl
        this.alreadyArchived = alreadyArchived
        this.archiverAttachmentUri = archiverAttachmentUri
        this.voiceNoteDuration = voiceNoteDuration
        this.legacyScore = legacyScore
    }

    /**
     * Builds an item for an attachment described by AttachmentMetadata, passing true to the
     * superclass where the local-file constructor passes false.
     */
    constructor(
        guid: String?,
        conversation: DbConversation?,
        contact: DbContact?,
        metadata: AttachmentMetadata
    ) : super(guid, true, conversation, contact) {
        this.guid = guid
        // A new item starts with message status NONE and attachment status SERVER, the latter
        // stored as its code through setAttachmentStatus.
        setStatus(DbMessageStatus.NONE)
        setAttachmentStatus(DbAttachmentStatus.SERVER)
        this.uri = metadata.uri
        val fileName: String = metadata.fileName
        // Guess the MIME type from the file extension
        this.mimeType = if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
            // Lowercasing first lets "Photo.JPG" look up "jpg"; with "archive.tar.gz" only the
            // text after the last dot, "gz", is looked up.
            val parts = fileName.lowercase(Locale.getDefault()).split(".")
            if (parts.isNotEmpty()) {
                // Uses the mapped type, or application/octet-stream when MimeTypeMap knows no type
                // for the extension; names without a dot or empty names fall back to the same
                // type.
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(parts[parts.lastIndex])
                    ?: "application/octet-stream"
            } else {
                "application/octet-stream"
            }
        } else {
            "application/octet-stream"
        }
        this.fileSize = metadata.fileSize
        this.b64Key = metadata.b64Key
        this.authToken = metadata.token
        this.fileName = metadata.fileName
        // Thumbnail text is decoded from Base64 without line wrapping; a null thumbnail gives an
        // empty array, and malformed Base64 makes Base64.decode throw IllegalArgumentException.
        this.thumbnail = metadata.thumbnail?.let { Base64.decode(it, Base64.NO_WRAP) } ?: ByteArray(0)
    }

    constructor(
        conversation: DbConversation?,
        contact: DbContact?,
        mimeType: String?,
        fileName: String?,
        uri: String?,
        imageQuality: Float?
    ) : super(null, false, conversation, null) {
        this.imageQuality = imageQuality
        setStatus(DbMessageStatus.NONE)
        this.mimeType = mimeType
        this.fileName = fileName
        this.uri = uri
    }

    override fun getConversationId(): Long {
        return conversationId
    }

    /**
     * Reloads the contact only when no key has been resolved yet or contactId changed since; for
     * example, after the cache is filled for id 5, setting contactId to 7 makes the next call load
     * id 7. With contactId null the resolved key stays null, so every call goes back to the
     * session.
     */
    override fun getSenderContact(): DbContact? {
        val key = contactId
        val resolvedKey = contactResolvedKey
        if (resolvedKey == null || resolvedKey != key) {
            // Throws only when a load is actually needed; a cached contact is still returned from
            // a detached entity.
            val session = daoSession ?: throw DaoException("Entity is detached from DAO context")
            val newContact = session.contactDao.load(key)
            // The load runs outside the lock; only the cache and its resolved key are written
            // under it, the same lock setContact takes, so the pair is updated together.
            synchronized(this) {
                contact = newContact
                contactResolvedKey = key
            }
        }
        return contact
    }

    /**
     * Same lazy scheme as getSenderContact, keyed on conversationId; because that id is never
     * null, a fresh object still holding 0 asks the conversation DAO for key 0 on its first call.
     */
    override fun getConversation(): DbConversation? {
        val key = conversationId
        val resolvedKey = conversationResolvedKey
        if (resolvedKey == null || resolvedKey != key) {
            val session = daoSession ?: throw DaoException("Entity is detached from DAO context")
            val newConversation = session.conversationDao.load(key)
            synchronized(this) {
                conversation = newConversation
                conversationResolvedKey = key
            }
        }
        return conversation
    }

    override fun getId(): Long? {
        return rowId
    }

    /**
     * The item timestamp is the sort timestamp; setTimestamp writes the same field, and
     * timestampServer is left alone.
     */
    override fun getTimestamp(): Date? {
        return timestampSort
    }

    override fun getTypeCode(): Int {
        return type
    }

    /**
     * Sets the item type code to the attachment code that getTypeCode later returns.
     */
    override fun initialize() {
        type = DbConversationItemType.ATTACHMENT.code
    }

    /**
     * Updates the cached contact, contactId and its resolved key under one lock, so
     * getSenderContact sees them as matched and does not reload; a null contact clears both ids.
     */
    override fun setContact(contact: DbContact?) {
        synchronized(this) {
            this.contact = contact
            val key = contact?.id
            contactId = key
            contactResolvedKey = key
        }
    }

    override fun setConversation(conversation: DbConversation?) {
        synchronized(this) {
            this.conversation = conversation
            // A null conversation throws NullPointerException here; otherwise its id becomes both
            // the key and the resolved key, so getConversation returns this object without a load.
            conversationId = conversation!!.id
            conversationResolvedKey = conversationId
        }
    }

    override fun setIncoming(incoming: Boolean) {
        isIncoming = incoming
    }

    override fun setTimestamp(timestamp: Date?) {
        timestampSort = timestamp
    }

    override fun getGuid(): String? {
        return guid
    }

    override fun getMessageStatus(): Int {
        return messageStatus
    }

    override fun setBehalfOfUid(behalfOfUid: String?) {
        this.behalfOfUid = behalfOfUid
    }

    override fun setGuid(guid: String?) {
        this.guid = guid
    }

    override fun setMessageStatus(messageStatus: Int) {
        this.messageStatus = messageStatus
    }

    override fun setRequestId(requestId: String?) {
        this.requestId = requestId
    }

    override fun setTimestampSent(timestampSent: Date?) {
        this.timestampSent = timestampSent
    }

    /**
     * Parses the stored string through ArchiverMessageType.fromString; the result may be null.
     */
    fun getArchiverMessageTypeEnum(): ArchiverMessageType? {
        return ArchiverMessageType.fromString(archiverMessageType)
    }

    /**
     * Maps the stored int code back to the enum; the result type allows null for a code with no
     * matching status.
     */
    fun getAttachmentStatusEnum(): DbAttachmentStatus? {
        return DbAttachmentStatus.getStatus(attachmentStatus)
    }

    fun setAttachmentStatus(attachmentStatus: DbAttachmentStatus) {
        this.attachmentStatus = attachmentStatus.code
    }
}
