/*
 * Classifies attachments as images by a ".jpg" name suffix or a MIME type beginning with "image".
 */
package com.soltavia.csg4.modules.messaging.typechecker

import com.prireto.sc3.modules.messaging.MessageType

internal class ImageTypeChecker : AttachmentTypeChecker {
    private val infoComparator = AttachmentInfoComparator("image", listOf(".jpg"))
    override fun matches(fileName: String, mimeType: String): Boolean {
        // The name is tested first, so "a.jpg" matches even with MIME type
        // "application/octet-stream".
        return infoComparator.matchesExtension(fileName) || infoComparator.matchesMimeType(mimeType)
    }

    override fun getMessageType(): MessageType {
        return MessageType.IMAGE
    }
}
