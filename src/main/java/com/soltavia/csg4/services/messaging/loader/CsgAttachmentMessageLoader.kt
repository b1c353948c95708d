/*
 * Loads attachment messages with the given ids from the attachment table and turns each row into
 * one of four message DTOs. buildQuery selects the id, timing, status, sender, media and file
 * columns for rows whose id is in messageIds, and mapRow reads those same columns back from the
 * cursor. The DTO type follows the type FileTypeChecker detects from file name and MIME type,
 * except that any file mediaOperations reports as large becomes a generic file. mediaOperations is
 * consulted once per mapped row, so Koin must be able to resolve MediaOperations before the first
 * row is mapped.
 */
package com.soltavia.csg4.services.messaging.loader

import com.soltavia.csg4.MediaOperations
import com.soltavia.csg4.modules.messaging.typechecker.FileTypeChecker
import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getBlob
import com.soltavia.csg4.services.database.getInt
import com.soltavia.csg4.services.database.getLong
import com.soltavia.csg4.services.database.getString
import com.soltavia.csg4.services.messaging.dto.CsgAttachmentMessage
import com.soltavia.csg4.services.messaging.dto.CsgAudioMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgGenericFileMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgImageMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgVideoMessageDTO
import com.soltavia.csg4.typed_query.TypedQuery
import com.soltavia.csg4.utils.CsgSqlUtils
import com.prireto.sc3.modules.messaging.MessageType
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.storage.dao.DbMessageStatus
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgAttachmentMessageLoader(
    database: SQLiteDatabase,
    private val messageIds: List<Long>
) : CsgAbstractLoader<CsgAttachmentMessage>(database), KoinComponent {
    /**
     * Resolved lazily through Koin on first use, which is why the class implements KoinComponent.
     */
    private val mediaOperations: MediaOperations by inject()

    /**
     * Builds the SELECT text; mapRow reads every selected property back from the cursor, so a
     * property removed here would be missing when rows are mapped.
     */
    override fun buildQuery(): String = TypedQuery {
        // Identity, ordering and send timestamps, direction, delivery status and the uid the
        // message was sent on behalf of, which becomes groupMemberUid.
        selectProperties(
            DbAttachment.idProperty,
            DbAttachment.timestampSortProperty,
            DbAttachment.timestampSentProperty,
            DbAttachment.incomingProperty,
            DbAttachment.messageStatusProperty,
            DbAttachment.behalfOfUidProperty
        )

        // Media details: the MIME type drives type detection, the thumbnail feeds image and video
        // DTOs, and the voice-note duration feeds audio DTOs.
        selectProperties(
            DbAttachment.mimeTypeProperty,
            DbAttachment.attachmentStatusProperty,
            DbAttachment.legacyScoreProperty,
            DbAttachment.voiceNoteDurationProperty,
            DbAttachment.thumbnailProperty
        )

        // File name and size feed type detection and the large-file check; read becomes each DTO's
        // read flag.
        selectProperties(
            DbAttachment.fileNameProperty,
            DbAttachment.fileSizeProperty,
            DbAttachment.readProperty
        )

        // Only rows whose id appears in messageIds are returned; an id with no matching row simply
        // produces no result.
        from(DbAttachment::class)

        where(toCondition(DbAttachment.idProperty.inList(messageIds)))
    }.toString()

    /**
     * Maps the current cursor row. The id, both timestamps, message status and attachment status
     * use !!, so a NULL in any of them throws NullPointerException instead of yielding a DTO. Flag
     * columns count as true only when equal to 1, so 0, 2 or NULL all read as false.
     */
    override fun mapRow(cursor: Cursor): CsgAttachmentMessage {
        val filename = cursor.getString(DbAttachment.fileNameProperty)
        val fileSize = cursor.getLong(DbAttachment.fileSizeProperty)
        val mime = cursor.getString(DbAttachment.mimeTypeProperty)
        // A NULL MIME type is passed as an empty string, leaving the file name as the only hint; a
        // new checker is created for every row.
        val messageType = FileTypeChecker().detectMessageType(filename, mime ?: "")

        // Size overrides detection: a NULL size is treated as 0, and whenever isLargeFile returns
        // true the row becomes GENERIC_FILE, so a large file detected as VIDEO is mapped to
        // CsgGenericFileMessageDTO.
        val effectiveType = if (mediaOperations.isLargeFile(fileSize ?: 0L)) {
            MessageType.GENERIC_FILE
        } else {
            messageType
        }

        // Any type not matched below, GENERIC_FILE included, falls to the generic file DTO, which
        // carries the file name and the possibly-null size.
        return when (effectiveType) {
            // Images carry the stored thumbnail blob but no file name or size.
            MessageType.IMAGE -> CsgImageMessageDTO(
                id = cursor.getLong(DbAttachment.idProperty)!!,
                timestampCreated = CsgSqlUtils.timestampToDate(cursor.getLong(DbAttachment.timestampSortProperty)!!),
                timestampSent = CsgSqlUtils.timestampToDate(cursor.getLong(DbAttachment.timestampSentProperty)!!),
                incoming = cursor.getInt(DbAttachment.incomingProperty) == 1,
                status = DbMessageStatus.getStatus(cursor.getInt(DbAttachment.messageStatusProperty)!!),
                attachmentStatus = DbAttachmentStatus.getStatus(cursor.getInt(DbAttachment.attachmentStatusProperty)!!),
                isLegacyScore = cursor.getInt(DbAttachment.legacyScoreProperty) == 1,
                groupMemberUid = cursor.getString(DbAttachment.behalfOfUidProperty),
                thumbnail = cursor.getBlob(DbAttachment.thumbnailProperty),
                read = cursor.getInt(DbAttachment.readProperty) == 1
            )

            // AUDIO and VOICE_NOTE share one DTO; the voice-note duration must be non-null for
            // both, so an audio row without a duration throws.
            MessageType.AUDIO, MessageType.VOICE_NOTE -> CsgAudioMessageDTO(
                id = cursor.getLong(DbAttachment.idProperty)!!,
                timestampCreated = CsgSqlUtils.timestampToDate(cursor.getLong(DbAttachment.timestampSortProperty)!!),
                timestampSent = CsgSqlUtils.timestampToDate(cursor.getLong(DbAttachment.timestampSentProperty)!!),
                incoming = cursor.getInt(DbAttachment.incomingProperty) == 1,
                status = DbMessageStatus.getStatus(cursor.getInt(DbAttachment.messageStatusProperty)!!),
                attachmentStatus = DbAttachmentStatus.getStatus(cursor.getInt(DbAttachment.attachmentStatusProperty)!!),
                isLegacyScore = cursor.getInt(DbAttachment.legacyScoreProperty) == 1,
                groupMemberUid = cursor.getString(DbAttachment.behalfOfUidProperty),
                read = cursor.getInt(DbAttachment.readProperty) == 1,
                fileName = filename,
                duration = cursor.getInt(DbAttachment.voiceNoteDurationProperty)!!
            )

            // Same columns as the image case, but this DTO names its id parameter messageId.
            MessageType.VIDEO -> CsgVideoMessageDTO(
                messageId = cursor.getLong(DbAttachment.idProperty)!!,
                timestampCreated = CsgSqlUtils.timestampToDate(cursor.getLong(DbAttachment.timestampSortProperty)!!),
                timestampSent = CsgSqlUtils.timestampToDate(cursor.getLong(DbAttachment.timestampSentProperty)!!),
                incoming = cursor.getInt(DbAttachment.incomingProperty) == 1,
                status = DbMessageStatus.getStatus(cursor.getInt(DbAttachment.messageStatusProperty)!!),
                attachmentStatus = DbAttachmentStatus.getStatus(cursor.getInt(DbAttachment.attachmentStatusProperty)!!),
                isLegacyScore = cursor.getInt(DbAttachment.legacyScoreProperty) == 1,
                groupMemberUid = cursor.getString(DbAttachment.behalfOfUidProperty),
                thumbnail = cursor.getBlob(DbAttachment.thumbnailProperty),
                read = cursor.getInt(DbAttachment.readProperty) == 1
            )

            else -> CsgGenericFileMessageDTO(
                id = cursor.getLong(DbAttachment.idProperty)!!,
                timestampCreated = CsgSqlUtils.timestampToDate(cursor.getLong(DbAttachment.timestampSortProperty)!!),
                timestampSent = CsgSqlUtils.timestampToDate(cursor.getLong(DbAttachment.timestampSentProperty)!!),
                incoming = cursor.getInt(DbAttachment.incomingProperty) == 1,
                status = DbMessageStatus.getStatus(cursor.getInt(DbAttachment.messageStatusProperty)!!),
                attachmentStatus = DbAttachmentStatus.getStatus(cursor.getInt(DbAttachment.attachmentStatusProperty)!!),
                isLegacyScore = cursor.getInt(DbAttachment.legacyScoreProperty) == 1,
                groupMemberUid = cursor.getString(DbAttachment.behalfOfUidProperty),
                read = cursor.getInt(DbAttachment.readProperty) == 1,
                fileName = filename,
                fileSize = fileSize
            )
        }
    }
}
