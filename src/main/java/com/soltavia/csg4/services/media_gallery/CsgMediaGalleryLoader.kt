/*
 * Loads the attachments for the media gallery from the encrypted database. buildQuery joins each
 * attachment to its conversation and keeps only downloaded attachments that have a path. If
 * conversationId is given, it narrows to that conversation's contact. Otherwise it leaves out the
 * archiver and support contacts when they exist. Rows come back with the highest id first. mapRow
 * turns each cursor row into a CsgAttachment. It treats integer flags as true only when they equal
 * 1, and it throws when a column it requires is null.
 */
package com.soltavia.csg4.services.media_gallery

import com.soltavia.csg4.services.archiver.Archiver
import com.soltavia.csg4.services.attachment.CsgAttachment
import com.soltavia.csg4.services.database.CsgAbstractLoader
import com.soltavia.csg4.services.database.getBlobByColumn
import com.soltavia.csg4.services.database.getIntByColumn
import com.soltavia.csg4.services.database.getLongByColumn
import com.soltavia.csg4.services.database.getStringByColumn
import com.soltavia.csg4.services.support.SupportContactRepository
import com.soltavia.csg4.typed_query.JoinType
import com.soltavia.csg4.typed_query.TypedQuery
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.storage.dao.DbConversation
import com.prireto.sc3.utils.ArchiverUtils
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class CsgMediaGalleryLoader constructor(database: SQLiteDatabase, private val conversationId: Long?) : CsgAbstractLoader<CsgAttachment>(database), KoinComponent {
    override fun buildQuery(): String {
        val sql = TypedQuery {
            selectProperties(
                    DbAttachment.idProperty,
                    DbAttachment.incomingProperty,
                    DbAttachment.keyMaterialProperty,
                    DbAttachment.mimeTypeProperty,
                    DbAttachment.guidProperty,
                    DbAttachment.pathProperty,
                    DbAttachment.fileNameProperty,
                    DbAttachment.attachmentStatusProperty,
                    DbAttachment.legacyScoreProperty,
                    DbAttachment.thumbnailProperty)
            from(DbAttachment::class)
            // An inner join drops attachments whose conversation row does not exist.
            join(DbConversation::class, JoinType.INNER)
                    .comparedProperty = DbAttachment.conversationIdProperty
            val condition = toCondition(DbAttachment.attachmentStatusProperty.equalTo(DbAttachmentStatus.DOWNLOADED.code))
            // Both comparisons sit in one condition, so a row needs the downloaded status code and
            // a non-null path.
            condition.andComparisons.add(DbAttachment.pathProperty.notEqualTo(null))
            where(condition)

            // The given id is compared with the conversation's contactIdProperty, not with a
            // conversation key.
            if (conversationId != null) {
                where(toCondition(DbConversation.contactIdProperty.equalTo(conversationId)))
            } else {
                // The archiver lookup happens only when archiving is enabled, so the Archiver
                // dependency is resolved only on this path.
                if(ArchiverUtils.isArchiverEnabled()) {
                    val archiverId = archiverLazy.value.getArchiverContactId()
                    where(toCondition(DbConversation.contactIdProperty.notEqualTo(archiverId))) // not show messages in an archiver conversation
                }
                if(supportContactRepositoryLazy.value.hasSupportContact()){
                    val supportContactId = supportContactRepositoryLazy.value.getSupportContact()?.id
                    where(toCondition(DbConversation.contactIdProperty.notEqualTo(supportContactId)))
                }
            }

            // Descending id order puts the most recently inserted attachments first.
            orderBy(DbAttachment.idProperty)
                    .ascending = false
        }.toString()
        return sql
    }

    override fun mapRow(cursor: Cursor): CsgAttachment {
        val attachment = CsgAttachment()

        // Id, mime type, file name and status are treated as required; a null in any of them
        // throws here and aborts mapping the row.
        attachment.id = cursor.getLongByColumn(DbAttachment.idProperty.alias)!!
        val incoming = cursor.getIntByColumn(DbAttachment.incomingProperty.alias)
        // A null or any value other than 1 maps to false.
        attachment.incoming = incoming != null && incoming == 1
        attachment.keyMaterial = cursor.getStringByColumn(DbAttachment.keyMaterialProperty.alias)
        attachment.mimeType = cursor.getStringByColumn(DbAttachment.mimeTypeProperty.alias)!!
        attachment.guid = cursor.getStringByColumn(DbAttachment.guidProperty.alias)
        attachment.path = cursor.getStringByColumn(DbAttachment.pathProperty.alias)
        attachment.filename = cursor.getStringByColumn(DbAttachment.fileNameProperty.alias)!!
        attachment.status = cursor.getIntByColumn(DbAttachment.attachmentStatusProperty.alias)!!
        val legacyScore = cursor.getIntByColumn(DbAttachment.legacyScoreProperty.alias)
        attachment.legacyScore = legacyScore != null && legacyScore == 1
        attachment.thumbnail = cursor.getBlobByColumn(DbAttachment.thumbnailProperty.alias)
        return attachment
    }

    /**
     * inject returns a Lazy, so each dependency is resolved on its first .value access. That
     * happens only in the branch where conversationId is null, never in the branch for a single
     * conversation.
     */
    private val archiverLazy = inject<Archiver>()
    private val supportContactRepositoryLazy = inject<SupportContactRepository>()
}
