/*
 * Lays its children out as equal-width options in a row and draws a rounded slider under the
 * selected one. A tap on a child, or a drag that begins on the slider, moves the slider with a
 * ValueAnimator, and selectedIndex changes when that animation ends. The chosen index is then
 * reported through the callback set by setOnSelectedOptionChangeCallback. onLayout takes
 * segmentWidth from the first child and onDraw records each child's left edge, and both touch
 * handling and selection rely on these values. Selection requests made before layout wait in
 * pendingLayoutAction until the next layout or draw pass.
 */
package com.soltavia.csg4.components

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.cellcrypt.federal.R
import java.util.HashMap

class CsgSegmentedControlGroup(
    context: Context,
    attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet, 0) {

    /**
     * Index of the child whose slot the slider rests on; it changes only when an animation applies
     * its target or when a non-animated setSelectedIndex action runs.
     */
    private var selectedIndex: Int = DEFAULT_INDEX
    /**
     * Width of the first child in pixels, 0 until the first onLayout; every child has this width
     * because each one gets weight 1.
     */
    private var segmentWidth = 0
    /**
     * True from an ACTION_DOWN that lands on the slider until the gesture ends or is cancelled.
     */
    private var tracking = false
    /**
     * Left edge of the slider in pixels; at rest it equals selectedIndex times segmentWidth, for
     * example 2 × 120 = 240.
     */
    var sliderX = 0f
    private var touchX = 0f
    private var activePointerId = MotionEvent.INVALID_POINTER_ID
    /**
     * Maps each child index to its left edge in pixels; refreshed on every draw and read when a
     * drag picks its segment.
     */
    private val buttonLefts = HashMap<Int, Float>()

    private var onSelectedOptionChangeCallback: ((Int) -> Unit)? = null
    private var animator: ValueAnimator? = null
    /**
     * Slider position where the last cancelled animation stopped; cleared whenever an animation
     * ends with its target applied.
     */
    private var animationStartPosition: Float? = null
    private var sliderRect = RectF()
    private var sliderPaint = Paint()
    private var sliderColor = ContextCompat.getColor(context, R.color.white)
    private var buttonRect = RectF()
    private var selectedPaint = Paint()
    private var unselectedPaint = Paint()
    private var dividerPaint = Paint()
    private var dividerColor = ContextCompat.getColor(context, R.color.grey_silver)
    /**
     * One density-independent pixel at system density, for example 2px at density 2.
     */
    private var dividerStrokeWidth = 1f * Resources.getSystem().displayMetrics.density
    /**
     * Selection change waiting for a pass in which segmentWidth is known; it runs once and is then
     * cleared, and a newer request replaces an older one.
     */
    private var pendingLayoutAction: (() -> Unit)? = null

    private val unselectedTextColor = ContextCompat.getColor(context, R.color.grey_nobel)
    private val inset: Float = resources.getDimensionPixelSize(R.dimen.segmented_control_inset).toFloat()
    private val spacingHalf: Int = resources.getDimensionPixelSize(R.dimen.segmented_control_spacing_internal_half)
    private val spacingMedium: Int = resources.getDimensionPixelSize(R.dimen.segmented_control_spacing_internal_medium)

    private var cornerRadius: Float = resources.getDimensionPixelSize(R.dimen.segmented_control_radius_extra_small).toFloat()

    /**
     * Animates the slider to the button at [targetIndex].
     * A [ValueAnimator] drives [sliderX] from the position where a cancelled animation
     * stopped (or else from the current selection) to [targetIndex] times [segmentWidth].
     * [onAnimationEnd] is called at the end of the animation if one is specified
     */
    private fun animateButtonMovement(
        targetIndex: Int,
        onAnimationEnd: (() -> Unit)? = null,
        interruptible: Boolean = false //if the anim is interruptible, should be marked 'true'
    ) {
        // Nothing is animated when the target is already selected and no slide is under way, so
        // selectedIndex and the callback stay unchanged; a running slide may be turned back.
        if (targetIndex != selectedIndex || animator?.isStarted == true) {
            // A tap cancels the old slide before reading the start, so a stop point recorded by
            // that cancel can become the start below.
            if (!interruptible) {
                animator?.cancel()
            }
            // Example: segmentWidth 120 and target 2 give 240.
            val targetPosition = segmentWidth * targetIndex.toFloat()
            val startPosition = animationStartPosition ?: (segmentWidth.toFloat() * selectedIndex)
            // A drag reads the start before cancelling, so the stop point of the slide it replaces
            // is not used as this start.
            if (interruptible) {
                animator?.cancel()
            }
            animator = ValueAnimator.ofFloat(startPosition, targetPosition).apply {
                interpolator = DecelerateInterpolator(1f)
                addUpdateListener { animation ->
                    sliderX = animation.animatedValue as Float
                    invalidate()
                }
                addListener(object : AnimatorListenerAdapter() {
                    // Kept per animator; cancel() calls onAnimationCancel before onAnimationEnd,
                    // so this flag is already set when the end runs.
                    private var cancelled = false
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        animationStartPosition = sliderX
                        cancelled = true
                    }
                    override fun onAnimationEnd(animation: Animator) {
                        // A cancelled animation also ends. A tap's target was abandoned then; a
                        // drag's is kept, as the index the lifted finger reports.
                        if (cancelled && !interruptible) return
                        selectedIndex = targetIndex
                        animationStartPosition = null
                        onAnimationEnd?.invoke()
                    }
                })
            }
            animator?.start()
        }
    }

    /**
     * Set the slider to the button at the given index. If [animated] is set to false,
     * the slider position is set to that of the button at [index] without animation
     * on the next layout or draw pass.
     */
    fun setSelectedIndex(index: Int, animated: Boolean = false) {
        // The index check runs when the action runs, not now, so it compares against selectedIndex
        // as it stands at that time.
        pendingLayoutAction = {
            if (index != selectedIndex) {
                if (animated) {
                    animateButtonMovement(index)
                } else {
                    selectedIndex = index
                    sliderX = index.toFloat() * segmentWidth
                    invalidate()
                }
            }
        }
        // An animated change starts at once instead of waiting for a pass.
        if (animated) {
            pendingLayoutAction?.invoke()
            pendingLayoutAction = null
        } else {
            // Requests a draw so that onDraw applies the pending action.
            invalidate()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Every child gets weight 1 and a click listener; the cast requires each child to carry
        // LinearLayout.LayoutParams.
        for (index in 0 until childCount) {
            val button = getChildAt(index)
            val lp = button.layoutParams as LayoutParams
            lp.weight = 1f
            button.isClickable = true
            button.setOnClickListener {
             // A tap slides to this child and reports its index only after the slide ends; tapping
             // the selected child while no slide is running reports nothing.
             animateButtonMovement(index, { onSelectedOptionChangeCallback?.invoke(index) })
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The pending selection runs before child states are synced, so the states below already
        // match it.
        pendingLayoutAction?.invoke()
        pendingLayoutAction = null
        for (index in 0 until childCount) {
            getChildAt(index).isEnabled = isEnabled
            getChildAt(index).isSelected = index == selectedIndex
            // Left edges recorded here feed the drag hit test in onInterceptTouchEvent.
            buttonLefts[index] = getChildAt(index).left.toFloat()
        }
        val buttonWidth = segmentWidth
        // dividers
        for (index in 1 until childCount) {
            // Divider i sits between children i-1 and i. With width 120 and sliderX 120, the
            // dividers at 120 and 240 are skipped and the one at 360 is drawn.
            val dividerX = (index * buttonWidth).toFloat()
            if (
                dividerX < sliderX || dividerX > sliderX + buttonWidth // skip dividers covered by the slider
            ) {
                canvas?.drawLine(
                    dividerX, spacingMedium.toFloat(),
                    dividerX, (height - spacingMedium).toFloat(),
                    dividerPaint
                )
            }
        }

        // slider
        if (isEnabled) {
            // The two half segments are drawn first, then the slider rectangle over them; View
            // draws children after onDraw, so the buttons appear on top of the slider.
            drawSliderSegment(canvas, true, buttonWidth)
            drawSliderSegment(canvas, false, buttonWidth)
            sliderRect.left = sliderX + inset
            sliderRect.top = inset
            sliderRect.right = sliderX + buttonWidth - inset
            sliderRect.bottom = (height - inset)
            canvas?.drawRoundRect(
                sliderRect,
                cornerRadius,
                cornerRadius,
                sliderPaint
            )
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Returning true while disabled intercepts the gesture, so the buttons receive no touches.
        if (!this.isEnabled) {
            return true
        }
        val action: Int = event.actionMasked
        val pointerIndex = event.actionIndex
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                touchX = event.getX(pointerIndex)
                activePointerId = event.getPointerId(0)
                // Tracking begins only inside the slider less its inset, for example 124..236 for
                // sliderX 120, width 120 and inset 4.
                if (touchX >= sliderX + inset && touchX <= sliderX + segmentWidth - inset) {
                    tracking = true
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {}
            MotionEvent.ACTION_MOVE -> {
                // Stops ancestors from intercepting the rest of this gesture.
                if (tracking) { this.parent.requestDisallowInterceptTouchEvent(true)
                    touchX = event.getX(event.findPointerIndex(activePointerId))
                    // Picks the segment under the finger: 0 by default, the last child when x
                    // passes its left edge, or a middle child i when x lies between its left edge
                    // and the next one. With lefts 0, 120, 240: x 300 gives 2, x 150 gives 1, x 60
                    // gives 0.
                    if (childCount >= 1) { var newSelectedItemIndex = 0
                        var segmentLeft: Float
                        var segmentRight: Float
                        if (buttonLefts[1] != null) {
                            segmentLeft = buttonLefts[1]!!
                        }
                        if (childCount - 1 > 0 && buttonLefts[childCount - 1] != null) {
                            segmentLeft = buttonLefts[childCount - 1]!!
                            if (touchX > segmentLeft) {
                                newSelectedItemIndex = childCount - 1
                            }
                        }
                        for (i in 1 until childCount - 1) {
                            segmentLeft = buttonLefts[i]!!
                            segmentRight = buttonLefts[i + 1]!!
                            if (touchX in segmentLeft..segmentRight) {
                                newSelectedItemIndex = i
                            }
                        }
                        // Each move starts a new animation from the current slider position, so
                        // the slider follows the finger; a slide still running when the finger
                        // lifts reports its index when it ends.
                        animateButtonMovement(newSelectedItemIndex, { if (!tracking) onSelectedOptionChangeCallback?.invoke(newSelectedItemIndex) }, interruptible = true)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                if (tracking && animator?.isStarted != true) {
                    // Reports the index in effect when the finger lifts; a running slide reports
                    // its own when it ends.
                    onSelectedOptionChangeCallback?.invoke(selectedIndex)
                }
                activePointerId = MotionEvent.INVALID_POINTER_ID
                tracking = false
            }
            // When the tracked finger lifts, tracking moves to the other of the first two
            // pointers: index 1 if the lifted pointer was at 0, otherwise 0.
            MotionEvent.ACTION_POINTER_UP -> {
                val pointerId: Int = event.getPointerId(event.actionIndex)
                if (pointerId == activePointerId) {
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    touchX = event.getX(newPointerIndex)
                    activePointerId = event.getPointerId(newPointerIndex)
                }
            }
            // A cancelled gesture stops tracking without reporting an index.
            MotionEvent.ACTION_CANCEL -> {
                activePointerId = MotionEvent.INVALID_POINTER_ID
                tracking = false
            }
        }
        // Returning false leaves events with the buttons; while a child handles the gesture, its
        // later events still pass through here.
        return false
    }

    private fun drawSliderSegment(
        canvas: Canvas?,
        startSegment: Boolean,
        buttonWidth: Int
    ) {
        // The start half spans from sliderX + 2×inset to the slider's midpoint, and the end half
        // from there to sliderX + width − 2×inset. With sliderX 120, width 120 and inset 4 these
        // are 128..180 and 180..232. buttonWidth / 2 is integer division, so width 121 gives 60.
        buttonRect.left = if (startSegment) {
            sliderX + inset * 2
        } else {
            sliderX + buttonWidth / 2
        }
        buttonRect.top = inset * 2
        buttonRect.right = if (startSegment) {
            sliderX + buttonWidth / 2
        } else {
            sliderX + buttonWidth - inset * 2
        }
        buttonRect.bottom = (height - inset * 2)
        canvas?.drawRoundRect(
            buttonRect,
            cornerRadius,
            cornerRadius,
            if (startSegment) {
                selectedPaint
            } else {
                unselectedPaint
            }
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // super.onLayout has already placed the children, so the first child's width is current;
        // the pending action below then uses it.
        segmentWidth = getChildAt(0).width
        pendingLayoutAction?.invoke()
        pendingLayoutAction = null
    }

    fun setOnSelectedOptionChangeCallback(callback: (Int) -> Unit) {
        onSelectedOptionChangeCallback = callback
    }

    /**
     * Runs after every property initializer above, since Kotlin runs them in declaration order, so
     * the resources read here are already loaded.
     */
    init {
        if (attributeSet != null) {
            // With an AttributeSet, the slider and divider colors come from its attributes or from
            // the segmented_control_group defaults; without one, the white and grey_silver field
            // values stay.
            context.obtainStyledAttributes(
                attributeSet,
                R.styleable.CsgSegmentedControlGroup,
                0,
                0
            ).apply {
                sliderColor = getColor(
                    R.styleable.CsgSegmentedControlGroup_segment_slide_fill_color,
                    ContextCompat.getColor(context, R.color.segmented_control_group_slider_color)
                )
                dividerColor = getColor(
                    R.styleable.CsgSegmentedControlGroup_segment_divider_color,
                    ContextCompat.getColor(context, R.color.segmented_control_group_divider_color)
                )
                getColor(
                    R.styleable.CsgSegmentedControlGroup_segment_shadow_color,
                    ContextCompat.getColor(context, R.color.segmented_control_group_shadow_color)
                )
            }.recycle()
        }

        orientation = HORIZONTAL
        background = ContextCompat.getDrawable(
            context,
            R.drawable.csg_segmented_control_background_rounded
        )
        val verticalPaddingInset = spacingHalf
        setPadding(0, verticalPaddingInset, 0, verticalPaddingInset)
        cornerRadius = resources.getDimensionPixelSize(R.dimen.segmented_control_radius_extra_small).toFloat()

        // The paints take their colors after the attributes are read, so overrides apply.
        sliderPaint.flags = Paint.ANTI_ALIAS_FLAG
        sliderPaint.color = sliderColor
        sliderPaint.style = Paint.Style.FILL
        dividerPaint.flags = Paint.ANTI_ALIAS_FLAG
        dividerPaint.color = dividerColor
        dividerPaint.style = Paint.Style.STROKE
        dividerPaint.strokeWidth = dividerStrokeWidth
        sliderRect = RectF()
    }

    companion object {
        /**
         * The first child is selected until another index is set.
         */
        const val DEFAULT_INDEX = 0
    }
}
