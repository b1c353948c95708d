/*
 * Result of a crop calculation: the offset at which to draw the bitmap, the output size in pixels
 * and the scale matrix.
 */
package com.soltavia.csg4.utils.view.thumbnail

import android.graphics.Matrix

data class CsgCrop(
    val x: Float,
    val y: Float,
    val width: Int,
    val height: Int,
    val matrix: Matrix
)
