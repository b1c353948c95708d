/*
 * Shows an image thumbnail from raw bytes. It reads only the image bounds, sizes the view to the
 * crop that CsgFitCenterCropStrategy computes, and loads the bytes through Glide only when their
 * content hash differs from the last load.
 */
package com.soltavia.csg4.modules.messaging.holder

import android.graphics.BitmapFactory
import android.graphics.Point
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cellcrypt.federal.R
import com.soltavia.csg4.utils.view.thumbnail.CsgFitCenterCropStrategy
import com.soltavia.csg4.utils.view.thumbnail.CsgThumbnailTransform

class CsgThumbnailBinder(val view: View, val imageView: ImageView) {
    private val cropStrategy = CsgFitCenterCropStrategy()
    private val cropTransform = CsgThumbnailTransform(cropStrategy)
    private var cachedHash: Int? = null

    fun setImageBytes(bytes: ByteArray?) {
        // A null value shows the placeholder and clears cachedHash so the next image is loaded.
        if (bytes == null) {
            imageView.setImageResource(R.drawable.thumbnail_placeholder)
            cachedHash = null
            return
        }

        // A bounds-only decode fills outWidth and outHeight without allocating a bitmap; for
        // undecodable bytes they are -1 and go to computeCrop unchanged.
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts)
        val cropRect = cropStrategy.computeCrop(Point(opts.outWidth, opts.outHeight))

        // Resized on every call, even when the load below is skipped.
        imageView.layoutParams.width = cropRect.width
        imageView.layoutParams.height = cropRect.height
        imageView.requestLayout()

        // The same bytes bound twice give the same hash, so the second call only resizes the view.
        val bytesHash = bytes.contentHashCode()
        if (cachedHash == null || bytesHash != cachedHash) {
            Glide.with(view)
                .load(bytes)
                .placeholder(R.drawable.thumbnail_placeholder)
                .into(imageView)

            cachedHash = bytesHash
        }
    }
}
