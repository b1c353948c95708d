/*
 * Turns an image's pixel size into a CsgCrop. CsgThumbnailTransform calls it once for each bitmap.
 */
package com.soltavia.csg4.utils.view.thumbnail

import android.graphics.Point

interface CsgCropStrategy {
    fun computeCrop(imageRealSize: Point): CsgCrop
}
