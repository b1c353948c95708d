/*
 * Draws a circular progress arc with an optional percentage label, either easing the arc toward
 * progress while spinning it (determinate) or growing and shrinking it while its start rotates
 * (indeterminate). Setting progress, indeterminate or showProgress posts a redraw. Each onDraw
 * call advances the animation by one frame and posts the next frame while shouldInvalidate holds.
 * The color and width setters write straight to the two Paint objects, so those objects must exist
 * before the setters run.
 */
package com.mivozo.progresscircula

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class ProgressCircula(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    /**
     * Any assignment, including the one in init, switches the view to determinate mode; values of
     * 100 or more do not restart the frame loop.
     */
    var progress = 0
        set(value) {
            field = value
            indeterminate = false
            if (field < 100) {
                shouldInvalidate = true
                postInvalidate()
            }
        }
    val arcBounds = RectF()
    val textBounds = Rect()
    var shouldInvalidate = true

    /**
     * Turning this on hides the percentage label and restarts the frame loop; turning it off does
     * neither.
     */
    var indeterminate = true
        set(value) {
            field = value
            if (field) {
                showProgress = false
                shouldInvalidate = true
                postInvalidate()
            }
        }

    var showProgress = true
        set(value) {
            field = value
            postInvalidate()
        }

    var textColor = Color.BLACK
        set(value) {
            field = value
            textPaint.color = value
        }

    var rimColor = Color.RED
        set(value) {
            field = value
            rimPaint.color = value
        }

    var rimWidth = dpToPx(15).toFloat()
        set(value) {
            field = value
            rimPaint.strokeWidth = value
        }

    var speed = 4F

    private val rimPaint = Paint().apply {
        color = rimColor
        strokeWidth = rimWidth
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
    }

    private val textPaint = Paint().apply {
        color = textColor
        textAlign = Paint.Align.CENTER
        textSize = dpToPx(16).toFloat()
    }
    var currentProgress = 0
    var rotationAngle = 0F
    var clockwise = true
    var step = 4
    var sweepAngle = 0F
    var startAngle = 0F

    /**
     * Runs after the paints are built, since the color and width setters write to them. The
     * progress assignment always clears indeterminate, so indeterminate defaults to false here,
     * and it is read after showProgress so that a true value can still hide the label.
     */
    init {
        val a = context
            .theme
            .obtainStyledAttributes(attrs, R.styleable.ProgressCircula, 0, 0)
        try {

            progress = a.getInteger(R.styleable.ProgressCircula_pgc_progress, progress)
            showProgress = a.getBoolean(R.styleable.ProgressCircula_pgc_showProgress, showProgress)
            indeterminate = a.getBoolean(R.styleable.ProgressCircula_pgc_indeterminate, indeterminate)
            rimColor = a.getInteger(R.styleable.ProgressCircula_pgc_rimColor, rimColor)
            rimWidth = a.getDimension(R.styleable.ProgressCircula_pgc_rimWidth, rimWidth)
            textColor = a.getInteger(R.styleable.ProgressCircula_pgc_textColor, textColor)
            speed = a.getFloat(R.styleable.ProgressCircula_pgc_speed, speed)
        } finally {
            a.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Inner radius so the stroke stays inside the view
        val radius = (if (width > height) height / 2F - paddingBottom else width / 2F - paddingBottom) - rimWidth / 2
        // For width 200, height 300, paddingBottom 0 and rimWidth 30, the radius above is 100 - 15
        // = 85.
        val cx = width.toFloat() / 2
        val cy = height.toFloat() / 2

        if (!indeterminate) {
            // At the default speed of 4, the determinate arc turns 12 degrees per frame.
            rotationAngle += 3 * speed
        }

        arcBounds.set(cx - radius,
            cy - radius, cx + radius, cy + radius)

        if (!indeterminate) {
            startAngle = rotationAngle % 360F

            if (rotationAngle > 360) {
                rotationAngle = 0F
            }
        } else {
            // The indeterminate start advances speed * step per frame while the arc grows (16
            // degrees at the defaults) and twice that while it shrinks.
            startAngle += speed * if (!clockwise) 2 * step else step
        }

        startAngle %= 360

        if (!indeterminate) {
            when {
                // The shown value moves one unit per frame toward progress, so a jump from 0 to 50
                // animates over 50 frames.
                currentProgress < progress -> ++currentProgress
                currentProgress > progress -> --currentProgress
            }

            if (currentProgress >= 100) {
                // Reaching 100 stops the frame loop; only the progress or indeterminate setters
                // restart it.
                shouldInvalidate = false
            }
            // For example, 25 gives a 90 degree sweep.
            sweepAngle = currentProgress * 360 / 100F
        } else {
            if (clockwise) {
                currentProgress++
                sweepAngle += speed * step
            } else {
                currentProgress--
                sweepAngle -= speed * step
            }

            when {
                // The direction flips at 360 and at 0, so the sweep swings between those bounds in
                // steps of speed * step.
                sweepAngle >= 360 -> clockwise = false
                sweepAngle <= 0 -> clockwise = true
            }
        }

        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, rimPaint)

        if (shouldInvalidate) {
            postInvalidate()
        }

        if (rotationAngle >= 360) {
            rotationAngle = 0F
        }

        if (showProgress) {
            val text = "$currentProgress%"
            textPaint.getTextBounds(text, 0, text.length, textBounds)
            // Text bounds are measured from the baseline, so subtracting their center centers the
            // label vertically; a box from -12 to 0 puts the baseline at cy + 6.
            val textOffSet = cy - textBounds.exactCenterY()
            canvas.drawText(text, cx, textOffSet, textPaint)
        }
    }
}
