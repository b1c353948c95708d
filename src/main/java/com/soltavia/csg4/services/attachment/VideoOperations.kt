package com.soltavia.csg4.services.attachment

import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgPaths
import java.io.File

import org.koin.core.KoinComponent

/**
 * File handling for videos taken with the camera.
 */
class VideoOperations : KoinComponent {

    private val scope = getKoin().rootScope
    private val contextLazy = lazy { scope.get<Context>() }

    private val context by contextLazy

    /**
     * The file the camera records into, named like the image attachments but with an mp4
     * extension.
     */
    fun createAttachmentFile(): File {
        val finalFileName = context.getString(R.string.attachment_prefix_format).format(
            context.getString(R.string.attachments_prefix),
            System.currentTimeMillis(),
            "mp4"
        )
        return File(CsgPaths.attachmentBufferDir, finalFileName)
    }
}
