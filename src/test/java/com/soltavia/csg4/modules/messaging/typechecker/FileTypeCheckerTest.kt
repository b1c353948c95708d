package com.soltavia.csg4.modules.messaging.typechecker

import com.prireto.sc3.modules.messaging.MessageType
import org.junit.Assert.assertEquals
import org.junit.Test

/** How an attachment's kind is told from its name and MIME type, which decides its bubble, gallery tab and download setting. */
class FileTypeCheckerTest {
    @Test
    fun kindComesFromTheMimeTypeThenTheVoiceNoteNameElseAFile() {
        // The name's case plays no part when the MIME type already says image.
        assertEquals(MessageType.IMAGE, MessageType.getAttachmentType("IMG_1.JPG", "image/jpeg"))
        assertEquals(MessageType.VIDEO, MessageType.getAttachmentType("clip.mp4", "video/mp4"))
        // Spaces around the name do not stop it from being read as a voice note's name.
        assertEquals(MessageType.VOICE_NOTE, MessageType.getAttachmentType(" 1700000000_vn.m4a ", "audio/mp4"))
        // The same MIME type without the voice note's name is plain audio.
        assertEquals(MessageType.AUDIO, MessageType.getAttachmentType("song.m4a", "audio/mp4"))
        assertEquals(MessageType.GENERIC_FILE, MessageType.getAttachmentType("minutes.pdf", "application/pdf"))
        // the first checker to match wins: an image type outranks a voice note's name
        assertEquals(MessageType.IMAGE, MessageType.getAttachmentType("1700000000_vn.m4a", "image/png"))
        // A missing name and an empty MIME type still give a generic file instead of throwing.
        assertEquals(MessageType.GENERIC_FILE, MessageType.getAttachmentType(null, ""))
    }
}
