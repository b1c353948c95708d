/*
 * Clips the image to a rounded rectangle: the corner radius is read once from layout attributes,
 * the clip path is rebuilt on each size change, and each draw is clipped before the image itself
 * draws.
 */
package com.soltavia.csg4

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import com.prireto.sc3.R

/**
 * Custom image view implementation that allows setting a custom corner
 * radius.
 */
class CsgImageHolder(context: Context, attrs: AttributeSet) : ImageView(context, attrs) {

    private val clipPath = Path()
    private val bounds = RectF()
    private val cornerRadius: Float

    init {
        val attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.CsgImageHolder, 0, 0
        )
        try {
            // Index 0 is the first attribute of the CsgImageHolder styleable; when it is absent
            // the radius is 0 and corners stay square.
            cornerRadius = attributes.getDimension(0, 0f)
        } finally {
            attributes.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Left and top stay 0, so the rounded path covers the whole view from its origin.
        bounds.right = w.toFloat()
        bounds.bottom = h.toFloat()
        clipPath.apply {
            reset()
            addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        }
    }
}
