/*
 * Classifies attachments as video only by a MIME type beginning with "video". The file name is
 * ignored.
 */
package com.soltavia.csg4.modules.messaging.typechecker

import com.prireto.sc3.modules.messaging.MessageType

internal class VideoTypeChecker : AttachmentTypeChecker {
    /**
     * No extension list is set, so calling matchesExtension here would throw.
     */
    private val infoComparator = AttachmentInfoComparator("video", null)

    override fun matches(fileName: String, mimeType: String): Boolean {
        return infoComparator.matchesMimeType(mimeType)
    }

    override fun getMessageType(): MessageType {
        return MessageType.VIDEO
    }
}
