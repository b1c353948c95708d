/*
 * Glide transformation that builds a thumbnail. It checks the bitmap through CsgThumbnailCropper,
 * asks the strategy for a crop and draws the source scaled into a new bitmap of that size.
 */
package com.soltavia.csg4.utils.view.thumbnail

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class CsgThumbnailTransform(val cropStrategy: CsgCropStrategy) : BitmapTransformation() {
    
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
       // The key bytes come only from the class name, so cropStrategy does not change the disk
       // cache key.
       messageDigest.update(idBytes)
    }
    
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Throws EmptyBitmapException for a zero-byte input, which leaves transform.
        val thumbnailCropper = CsgThumbnailCropper(toTransform, cropStrategy)
        val bitmap = thumbnailCropper.bitmap
        val imageRealSize = Point(bitmap.width, bitmap.height)
        val crop = thumbnailCropper.crop.computeCrop(imageRealSize)
        
        // A new ARGB_8888 bitmap is made on each call, with the crop's width and height.
        val resizeBitmap = Bitmap.createBitmap(
            crop.width,
            crop.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(resizeBitmap)
        // The matrix also scales the draw offset. At a scale of 0.6, an offset of −500 lands at
        // −300 in the output.
        canvas.setMatrix(crop.matrix)
        canvas.drawBitmap(
            bitmap,
            crop.x,
            crop.y,
            null
        )
        return resizeBitmap
    }
    
    companion object {
        val idBytes = CsgThumbnailTransform::class.java.name.toByteArray()
    }
}
