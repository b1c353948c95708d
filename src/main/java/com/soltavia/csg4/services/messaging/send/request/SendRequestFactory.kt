/*
 * Builds send and archive requests for outgoing messages, each pairing a request class with a
 * persistence object that holds its data. New attachments are classified from their URI metadata,
 * while stored items are dispatched on their own messageType. A message ID is first loaded from
 * the DAO matching its type and then goes through createRequestForItem. Dependencies are injected
 * lazily through Koin, so Koin must be started before any property is first read. Archive requests
 * are optional and come back null whenever archiving does not apply.
 */
package com.soltavia.csg4.services.messaging.send.request

import android.net.Uri

import com.soltavia.csg4.MediaOperations
import com.soltavia.csg4.modules.messaging.typechecker.FileTypeChecker
import com.soltavia.csg4.modules.settings.preferences.media_quality.MediaQuality
import com.soltavia.csg4.services.archiver.Archiver
import com.soltavia.csg4.services.attachment.FileOperations
import com.soltavia.csg4.services.conversation.ConversationService
import com.soltavia.csg4.services.messaging.send.persistence.CsgArchiveAttachmentMessagePersistence
import com.soltavia.csg4.services.messaging.send.persistence.CsgArchiveTextMessagePersistence
import com.soltavia.csg4.services.messaging.send.persistence.CsgSendAttachmentPersistence
import com.soltavia.csg4.services.messaging.send.persistence.CsgSendKeyExchangePersistence
import com.soltavia.csg4.services.messaging.send.persistence.CsgSendTextMessagePersistence
import com.prireto.sc3.enums.ArchiverMessageType
import com.prireto.sc3.modules.messaging.MessageType
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbKeyExchange
import com.prireto.sc3.storage.dao.DbKeyExchangeType
import com.prireto.sc3.storage.dao.DbMessage
import com.prireto.sc3.storage.dao.DbMessageApiItem

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Responsible for bootstrapping all send-related requests.
 */
class SendRequestFactory : KoinComponent {

    /**
     * Used only by createArchiveRequest, both to check whether archiving is supported and to look
     * up the archiver's contact.
     */
    val archiver by inject<Archiver>()
    val conversationService by inject<ConversationService>()
    val storageAgent by inject<StorageAgent>()
    val fileOperations by inject<FileOperations>()
    val mediaOperations by inject<MediaOperations>()

    /**
     * Builds a key exchange request for a new message, so its persistence is made from the key
     * type and message ID rather than from a stored row.
     */
    fun createKeyExchangeRequest(
        type: DbKeyExchangeType,
        messageId: Long
    ): CsgSendKeyExchangeMessageRequest {
        return CsgSendKeyExchangeMessageRequest(
            type,
            CsgSendKeyExchangePersistence(type, messageId)
        )
    }

    /**
     * The !! on each load throws if no row exists for the ID, and unlisted types throw directly.
     * The returned request follows the loaded row's own messageType, which may differ from the
     * type passed in.
     */
    fun createRequestForMessageId(messageId: Long, type: MessageType): CsgSendMessageRequest {
        val dbItem = when (type) {
            MessageType.TEXT -> storageAgent.messageDao.load(messageId)!!
            MessageType.IMAGE,
            MessageType.VIDEO,
            MessageType.VOICE_NOTE,
            MessageType.AUDIO,
            MessageType.GENERIC_FILE -> storageAgent.attachmentDao.load(messageId)!!
            MessageType.KEY_EXCHANGE -> storageAgent.keyExchangeDao.load(messageId)!!
            else -> throw Exception("No item found for id $messageId of type $type")
        }
        // The branches yield different DAO types, so the result is cast to the shared interface
        // before dispatch.
        return createRequestForItem(dbItem as DbMessageApiItem)
    }

    /**
     * Creates a request for a file not yet stored. The media quality and archive flag are passed
     * into the persistence object for every type.
     */
    fun createAttachmentRequest(
        uri: Uri,
        messageId: Long,
        mediaQuality: MediaQuality,
        archive: Boolean,
    ): CsgSendMessageRequest {
        val displayName = fileOperations.getDisplayName(uri)
        val mimeType = fileOperations.getMimeType(uri)
        val fileSize = fileOperations.getFileSize(uri)
        // Files that are too large for media handling are sent as generic files
        val messageType = when (mediaOperations.isLargeFile(fileSize)) {
            true -> MessageType.GENERIC_FILE
            else -> {
                FileTypeChecker().detectMessageType(
                    displayName,
                    mimeType
                )
            }
        }

        return when (messageType) {
            // Only the image request receives the MediaQuality itself. The other types get just
            // its numeric value, through the persistence object.
            MessageType.IMAGE -> CsgSendImageMessageRequest(
                mediaQuality,
                CsgSendAttachmentPersistence(uri, messageId, mediaQuality.value, archive)
            )
            MessageType.VIDEO -> CsgSendVideoMessageRequest(
                CsgSendAttachmentPersistence(uri, messageId, mediaQuality.value, archive)
            )
            // Voice notes and audio share one request class.
            MessageType.VOICE_NOTE,
            MessageType.AUDIO -> CsgSendAudioMessageRequest(
                CsgSendAttachmentPersistence(uri, messageId, mediaQuality.value, archive)
            )
            MessageType.GENERIC_FILE -> CsgSendFileMessageRequest(
                CsgSendAttachmentPersistence(uri, messageId, mediaQuality.value, archive)
            )
            else -> throw Exception("No send request found for type $messageType")
        }
    }

    /**
     * Each branch casts the item to the class expected for its messageType. An item whose class
     * does not match its type throws a ClassCastException.
     */
    fun createRequestForItem(item: DbMessageApiItem): CsgSendMessageRequest {
        val messageType = item.messageType
        return when (messageType) {
            MessageType.TEXT -> {
                val textItem = item as DbMessage
                CsgSendTextMessageRequest(
                    CsgSendTextMessagePersistence(textItem)
                )
            }
            MessageType.IMAGE -> {
                val attachmentItem = item as DbAttachment
                // A missing imageQuality is treated as 1.0f. If fromValue finds no matching
                // quality, Original is used.
                CsgSendImageMessageRequest(
                    MediaQuality.fromValue(attachmentItem.imageQuality ?: 1.0f) ?: MediaQuality.Original,
                    CsgSendAttachmentPersistence(attachmentItem)
                )
            }
            MessageType.VIDEO -> {
                val attachmentItem = item as DbAttachment
                CsgSendVideoMessageRequest(
                    CsgSendAttachmentPersistence(attachmentItem)
                )
            }
            MessageType.VOICE_NOTE,
            MessageType.AUDIO -> {
                val attachmentItem = item as DbAttachment
                CsgSendAudioMessageRequest(
                    CsgSendAttachmentPersistence(attachmentItem)
                )
            }
            MessageType.GENERIC_FILE -> {
                val attachmentItem = item as DbAttachment
                CsgSendFileMessageRequest(
                    CsgSendAttachmentPersistence(attachmentItem)
                )
            }
            MessageType.KEY_EXCHANGE -> {
                val dbKeyExchange = item as DbKeyExchange
                // The key type comes from the stored row, so a resent key exchange keeps its
                // original type.
                val keyType = dbKeyExchange.getKeyType()
                CsgSendKeyExchangeMessageRequest(
                    keyType,
                    CsgSendKeyExchangePersistence(dbKeyExchange)
                )
            }
            else -> throw Exception("No send request found for type ${item::class.java}")
        }
    }

    /**
     * Returns null if archiving is unsupported, if an attachment is already archived, or if the
     * item belongs to the archiver's own conversation. It also returns null for types other than
     * text and attachments, such as KEY_EXCHANGE.
     */
    fun createArchiveRequest(
        dbItem: DbMessageApiItem,
        messageType: ArchiverMessageType
    ): CsgSendMessageRequest? {
        // This check runs first, so the !! on the archiver contact ID below is only reached when
        // archiving is supported.
        if (!archiver.isArchivingSupported()) return null
        if (dbItem is DbAttachment && dbItem.alreadyArchived == true) return null
        val conversation =
            conversationService.findConversation(archiver.getArchiverContactId()!!)
        // Keeps messages already in the archiver contact's conversation from being archived again.
        // If no such conversation exists, nothing is skipped here.
        if (conversation != null && dbItem.conversationId == conversation.conversationId) return null
        return when (dbItem.messageType) {
            MessageType.TEXT -> {
                val textItem = dbItem as DbMessage
                CsgArchiveTextMessageRequest(
                    CsgArchiveTextMessagePersistence(textItem, messageType)
                )
            }
            MessageType.IMAGE,
            MessageType.VIDEO,
            MessageType.VOICE_NOTE,
            MessageType.AUDIO,
            MessageType.GENERIC_FILE -> {
                val attachmentItem = dbItem as DbAttachment
                CsgArchiveAttachmentMessageRequest(
                    CsgArchiveAttachmentMessagePersistence(attachmentItem, messageType)
                )
            }
            else -> null
        }
    }

    /**
     * Creates a request for new text, stored by conversation rather than by an existing message
     * ID.
     */
    fun createTextRequest(text: String, conversationId: Long): CsgSendTextMessageRequest {
        return CsgSendTextMessageRequest(
            CsgSendTextMessagePersistence(text, conversationId)
        )
    }
}
