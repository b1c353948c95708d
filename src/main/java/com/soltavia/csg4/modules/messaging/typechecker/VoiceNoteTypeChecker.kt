/*
 * Classifies attachments as voice notes only by a name ending in "_vn.m4a". The MIME type is
 * ignored.
 */
package com.soltavia.csg4.modules.messaging.typechecker

import com.prireto.sc3.modules.messaging.MessageType

internal class VoiceNoteTypeChecker : AttachmentTypeChecker {
    /**
     * With no MIME prefix set, calling matchesMimeType here would throw.
     */
    private val infoComparator = AttachmentInfoComparator(null, listOf("_vn.m4a"))
    override fun matches(fileName: String, mimeType: String): Boolean {
        return infoComparator.matchesExtension(fileName)
    }

    override fun getMessageType(): MessageType {
        return MessageType.VOICE_NOTE
    }

}
