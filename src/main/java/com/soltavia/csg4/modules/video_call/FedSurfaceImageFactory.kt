/*
 * Loads a raw resource as a vcore Image, and returns a one-pixel image of a color resource when
 * the bytes do not decode.
 */
package com.soltavia.csg4.modules.video_call

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.ralsalix.vcore.Image
import com.ralsalix.vcore.ImageResultError
import org.koin.core.KoinComponent
import org.koin.core.inject

class FedSurfaceImageFactory : KoinComponent{
    /**
     * Resolved through Koin only on the first loadImage call.
     */
    private val context: Lazy<Context> = inject()

    fun loadImage(image: Int, backgroundColor: Int): Image {
        // Reads the whole resource into memory; an unknown resource id makes openRawResource
        // throw.
        val bitmap = context.value.applicationContext.resources.openRawResource(image).readBytes()
        val qortalImage = Image.fromBytes(bitmap)
        // Any error other than VALID takes the fallback branch.
        return if (qortalImage.error == ImageResultError.VALID) qortalImage.value
        else {
            // backgroundColor is a color resource id, not a packed color value.
            val color = ContextCompat.getColor(context.value.applicationContext, backgroundColor)

            // The resource could not be decoded: fall back to a single pixel of the given color.
            Image.fromRgba(
                byteArrayOf(
                    Color.red(color).toByte(),
                    Color.green(color).toByte(),
                    Color.blue(color).toByte(),
                    Color.alpha(color).toByte(),
                ),
                width = 1,
                height = 1,
            )
        }
    }
}
