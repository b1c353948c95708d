package com.soltavia.csg4.modules.messaging.typechecker

import com.prireto.sc3.modules.messaging.MessageType

/**
 * This class analyses and identifies files by their name and mime type
 * and returns their type
 *
 */
internal class FileTypeChecker {
    /**
     * Order matters: the first match wins, so a voice note name with an image or video mime type
     * is classed by mime type, and voice notes are caught before the general audio checker.
     */
    private val checkers = listOf<AttachmentTypeChecker>(ImageTypeChecker(), VideoTypeChecker(), VoiceNoteTypeChecker(), AudioTypeChecker())
    fun detectMessageType(fileName: String?, mimeType: String): MessageType {
        // A null name is treated as empty, which fails every extension check.
        val trimmedFileName = if (fileName != null) fileName.trim() else ""

        for (checker in checkers) {
            if (checker.matches(trimmedFileName, mimeType)) {
                return checker.getMessageType()
            }
        }

        return MessageType.GENERIC_FILE
    }
}
