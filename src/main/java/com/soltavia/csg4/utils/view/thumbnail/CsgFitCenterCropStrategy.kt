/*
 * Works out the thumbnail size and scale for an image from its aspect ratio, using a minimum and a
 * maximum size box. Square images get the smaller side of the max box. Very wide or very tall
 * images are held to the min height or width, and the other axis is clipped to max. Other images
 * fit inside max.
 */
package com.soltavia.csg4.utils.view.thumbnail

import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import kotlin.math.min

class CsgFitCenterCropStrategy @Throws(InvalidCropAreaException::class) constructor(
    
    val minSize: Point = DEFAULT_MIN_SIZE,
    val maxSize: Point = DEFAULT_MAX_SIZE
) : CsgCropStrategy {
    
    init {
        // Min must be strictly smaller than max on both axes; otherwise construction throws
        // InvalidCropAreaException.
        val validRange = minSize.x < maxSize.x && minSize.y < maxSize.y
        if (!validRange){
            throw InvalidCropAreaException()
        }
    }
    
    override fun computeCrop(imageRealSize: Point): CsgCrop {
        
        val min = PointF(minSize.x.toFloat(), minSize.y.toFloat())
        val max = PointF(maxSize.x.toFloat(), maxSize.y.toFloat())
        
        val imageRatio = imageRealSize.x.toFloat() / imageRealSize.y.toFloat()
        val maxRatio = max.x / max.y
        // With the defaults (300, 800), minRatioX = 0.375 and minRatioY ≈ 2.667, the ratios at
        // which an image gets too narrow or too wide to fit within max.
        val minRatioX = min.x / max.y
        val minRatioY = max.x / min.y
        
        val size = PointF()
        val offset = PointF()
        
        // The extreme ratios are tested before maxRatio. Any ratio ≥ minRatioY is also ≥ maxRatio,
        // so swapping the order would make the wide branch unreachable.
        when {
            imageRatio == 1f -> {
                size.x = min(max.x, max.y)
                size.y = size.x
            }
            imageRatio >= minRatioY -> {
                size.y = min.y
                size.x = min.y * imageRatio
                // Half the size difference. This is negative when size.x is larger than max.x: for
                // 3000×500, size.x = 1800 and offset.x = −500.
                offset.x = (max.x - size.x) / 2
            }
            imageRatio <= minRatioX -> {
                size.x = min.x
                size.y = min.x / imageRatio
                offset.y = (max.y - size.y) / 2
            }
            imageRatio >= maxRatio -> {
                size.x = max.x
                size.y = max.x / imageRatio
            }
            else -> {
                size.y = max.y
                size.x = max.y * imageRatio
            }
        }
        
        // A nonzero offset means that axis overflowed, so the output is clipped to max. For
        // 3000×500 the result is 800×300.
        val cropWidth = if(offset.x == 0f) size.x else max.x
        val cropHeight = if(offset.y == 0f) size.y else max.y
        
        // The scale comes from the smaller output side. For 1000×500 the output is 800×400, so the
        // scale is 400/500 = 0.8. For 3000×500 it is 300/500 = 0.6.
        val scaleRatio = when {
            cropWidth > cropHeight -> (cropHeight / imageRealSize.y)
            else -> cropWidth / imageRealSize.x;
        }
        
        val matrix = Matrix().apply {
            setScale(scaleRatio, scaleRatio)
        }
        
        return CsgCrop(
            x = offset.x,
            y = offset.y,
            width = cropWidth.toInt(),
            height = cropHeight.toInt(),
            matrix = matrix
        )
    }
    
    companion object {
        val DEFAULT_MIN_SIZE = Point(300, 300)
        val DEFAULT_MAX_SIZE = Point(800, 800)
    }
}
