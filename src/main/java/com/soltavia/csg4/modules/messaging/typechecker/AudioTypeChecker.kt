/*
 * Classifies attachments as audio when the MIME type starts with "audio" or the name ends in a
 * FileConstant audio extension.
 */
package com.soltavia.csg4.modules.messaging.typechecker

import com.prireto.sc3.constants.FileConstant
import com.prireto.sc3.modules.messaging.MessageType

internal class AudioTypeChecker : AttachmentTypeChecker {
    private val infoComparator = AttachmentInfoComparator("audio", FileConstant.audioExtensions)

    override fun matches(fileName: String, mimeType: String): Boolean {
        // The MIME test runs first, and a match skips the extension test.
        return infoComparator.matchesMimeType(mimeType) || infoComparator.matchesExtension(fileName)
    }

    override fun getMessageType(): MessageType {
        return MessageType.AUDIO
    }
}
