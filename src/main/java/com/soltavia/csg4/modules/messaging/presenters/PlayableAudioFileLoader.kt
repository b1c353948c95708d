/*
 * Turns a playable audio item into a readable local file. Only audio message DTOs are accepted.
 * Their attachment is loaded by id, and the attachment service writes a decrypted cache file from
 * the stored path and the key material after it passes through Utils.base64Decode.
 */
package com.soltavia.csg4.modules.messaging.presenters

import com.soltavia.csg4.services.attachment.AttachmentService
import com.soltavia.csg4.services.messaging.dto.CsgAudioMessageDTO
import com.prireto.sc3.utils.Utils
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.File

class PlayableAudioFileLoader : KoinComponent {
    private val attachmentService: AttachmentService by inject()


    @Throws(Exception::class)
    fun getAudioFile(csgPlayableAudio: CsgPlayableAudio): File {

        if (csgPlayableAudio !is CsgAudioMessageDTO) {
            throw Exception("Invalid playableAudio type")
        }

        val attachment = attachmentService.loadCsgAttachment(csgPlayableAudio.id)
        // The !! throws a NullPointerException when the loaded attachment has no path.
        val decryptedFile = attachmentService.getDecryptedCacheFile(
                attachment.path!!, Utils.base64Decode(attachment.keyMaterial))

        if (decryptedFile != null) {
            return decryptedFile
        } else {
            throw Exception()
        }
    }
}
