/*
 * Turns a Bitmap into thumbnail bytes by passing it, with the isGroup flag unchanged, to the
 * ImageOperations that Koin injects on first access.
 */
package com.soltavia.csg4.utils

import android.graphics.Bitmap
import com.soltavia.csg4.MediaOperations
import com.soltavia.csg4.services.attachment.ImageOperations
import org.koin.core.KoinComponent
import org.koin.core.inject

object CsgMediaUtils : KoinComponent {
    private val imageOperations: ImageOperations by inject()
    private val mediaOperations: MediaOperations by inject()

    fun encodeBitmap(bitmap: Bitmap, isGroup: Boolean): ByteArray {
        return imageOperations.createThumbnailBytes(bitmap, isGroup)
    }

}
