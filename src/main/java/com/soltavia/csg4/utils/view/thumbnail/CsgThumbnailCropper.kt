/*
 * Pairs a bitmap with the crop strategy to apply to it. A bitmap whose byteCount is 0 is rejected
 * with EmptyBitmapException. Without a strategy argument, it uses one shared
 * CsgFitCenterCropStrategy with 300 px and 800 px bounds.
 */
package com.soltavia.csg4.utils.view.thumbnail

import android.graphics.Bitmap

class CsgThumbnailCropper @Throws(EmptyBitmapException::class) constructor(
    val bitmap: Bitmap,
    val crop: CsgCropStrategy = DEFAULT_CROP_STRATEGY
) {
    init {
        if(bitmap.byteCount == 0) throw EmptyBitmapException()
    }

    companion object {
        private val DEFAULT_CROP_STRATEGY = CsgFitCenterCropStrategy()
    }
}
