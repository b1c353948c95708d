package com.soltavia.csg4.services.attachment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.webkit.MimeTypeMap

import androidx.exifinterface.media.ExifInterface

import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgPaths
import com.soltavia.csg4.MediaOperations
import com.soltavia.csg4.modules.settings.preferences.media_quality.MediaQuality
import com.prireto.sc3.MainApplication
import com.prireto.sc3.logging.Logger

import java.io.ByteArrayOutputStream
import java.io.File

import org.koin.core.KoinComponent

class ImageOperations : KoinComponent {

    private val scope = getKoin().rootScope
    private val contextLazy = lazy { scope.get<Context>() }
    private val mediaOperationsLazy = lazy {scope.get<MediaOperations>() }

    private val context by contextLazy
    private val mediaOperations by mediaOperationsLazy

    /**
     * Decode bitmap from byte array. Since this method returns
     * null in case of the decoding fails, the output
     * needs to be treated with safety and not forced unwrapped.
     * @return null in case of the decoding fails.
     */
    fun decodeBitmap(byteArray: ByteArray): Bitmap? {
        return try {
            // The !! turns a failed decode into an exception, so the catch logs it and null is
            // returned.
            return BitmapFactory.decodeByteArray(byteArray,0, byteArray.size)!!
        } catch (exception: Exception) {
            Logger.logError(ImageOperations::class.java, "Could not decode bitmap from bytes", exception)
            null
        }
    }

    fun decodeBitmapFromUri(uri: Uri) : Bitmap? =
        try {
            // The stream is not closed here.
            val imageStream = context.contentResolver.openInputStream(uri)!!
            BitmapFactory.decodeStream(imageStream)
        } catch (exception: Exception) {
            Logger.logError(ImageOperations::class.java, "Could not create rotated bitmap from URI", exception)
            null
        }

    /**
     * A null bitmap gives an empty array. The quality fraction is scaled to a JPEG percentage,
     * e.g. 0.75 gives 75.
     */
    fun compressBitmap(rotatedBitmap: Bitmap?, quality : MediaQuality): ByteArray {
        return try {
                val finalBitmapBytes = ByteArrayOutputStream()
                val jpegQuality = (quality.value * 100).toInt()
                rotatedBitmap?.compress(Bitmap.CompressFormat.JPEG,jpegQuality,finalBitmapBytes)
                finalBitmapBytes.toByteArray()
        } catch (exception: java.lang.Exception) {
            Logger.logError(ImageOperations::class.java, "Could not generate bytes from compressed bitmap", exception)
            byteArrayOf()
        }
    }

    fun createAttachmentFile(): File {
        val context = MainApplication.context
        // "jpg" is passed as a mime type, so the lookup usually finds nothing and the "jpg"
        // fallback is used.
        val fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType("jpg") ?: "jpg"
        val finalFileName = context.getString(R.string.attachment_prefix_format).format(
            context.getString(R.string.attachments_prefix),
            System.currentTimeMillis(),
            fileExtension
        )
        return File(CsgPaths.attachmentBufferDir, finalFileName)
    }

    fun createThumbnailBytes(bitmap: Bitmap?, isIncomingMessage: Boolean): ByteArray {
        if (bitmap == null) {
            return byteArrayOf()
        }

        return try {
            val resultBitmap = mediaOperations.createThumbnail(bitmap, isIncomingMessage)
            // Redrawing onto white fills transparent areas, since JPEG has no alpha channel and
            // would otherwise show them as black.
            val target = Bitmap.createBitmap(resultBitmap.width, resultBitmap.height, resultBitmap.config)
            Canvas(target).apply {
                drawColor(Color.WHITE)
                drawBitmap(resultBitmap, Matrix(), null)
            }
            val bytesStream = ByteArrayOutputStream()
            target.compress(Bitmap.CompressFormat.JPEG, 85, bytesStream)
            bytesStream.toByteArray()
        } catch (exception: Exception) {
            Logger.logError(
                ImageOperations::class.java,
                "Could not generate bytes for thumbnail compressed bitmap",
                exception
            )
            byteArrayOf()
        }
    }

    /**
     * Saves bitmap to file. Since this method returns
     * null in case the file cannot be created, the output
     * needs to be treated with safety and not forced unwrapped.
     * @return null in case the file cannot be created.
     */
    fun saveBitmapToTempFile(bitmap: Bitmap?): File? {
        return try {
        // A null bitmap still produces an empty file rather than null.
        val bytes = ByteArrayOutputStream()
            bitmap?.compress(Bitmap.CompressFormat.JPEG,100, bytes)
            val pictureFile = File(
                CsgPaths.cacheAttachmentsDir,
                "tmp_${ System.currentTimeMillis()}.jpg"
            )
            pictureFile.createNewFile()
            // A failed write is only logged and the empty file is still returned.
            try {
                pictureFile.writeBytes(bytes.toByteArray())
            } catch (e: Exception) {
                Logger.logError(pictureFile.javaClass, "Cannot write to file", e)
            }
            pictureFile
        } catch (exception: java.lang.Exception) {
            Logger.logError(ImageOperations::class.java, "Could not generate file from bitmap", exception)
            null
        }
    }

    /**
     * Rotate bitmap for specific angle. Since this method returns
     * null when the input bitmap is null, the output
     * needs to be treated with safety and not forced unwrapped.
     * @return null when the input bitmap is null.
     */
    fun rotateBitmap(rawBitmap: Bitmap?, angle: Float): Bitmap? =
        rawBitmap?.let { bitmap ->
            val matrix = Matrix().apply { postRotate(angle) }
            // The filter flag smooths the pixels; for 90 and 270 degrees the width and height are
            // swapped.
            Bitmap.createBitmap(
                bitmap,
                0, 0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
            )
        }

    /**
     * Correct orientation of the input bitmap based on
     * exif rotation metadata from the image from input URI.
     * The bitmap in the result is null when the input bitmap is null,
     * so it needs to be treated with safety and not forced unwrapped.
     * @return pair of bitmap with rotation applied and a flag whether rotation was applied or not.
     */
    fun correctOrientation(bitmap: Bitmap?, uri: Uri): Pair<Bitmap?, Boolean> {
        // Opens the uri again only to read EXIF; this stream is not closed.
        val imageStream = context.contentResolver.openInputStream(uri)!!

        val rotation = imageStream.let {
            ExifInterface(it).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )
        }

        // Flipped and transposed orientations are not handled and are returned without any
        // rotation.
        return when (rotation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> Pair(rotateBitmap(bitmap, 90F), true)
            ExifInterface.ORIENTATION_ROTATE_180 -> Pair(rotateBitmap(bitmap, 180F), true)
            ExifInterface.ORIENTATION_ROTATE_270 -> Pair(rotateBitmap(bitmap, 270F), true)
            else -> Pair(bitmap, false)
        }
    }
}
