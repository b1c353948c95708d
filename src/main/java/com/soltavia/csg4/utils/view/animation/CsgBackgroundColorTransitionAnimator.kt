/*
 * Moves a view's background through the given colors over `duration` milliseconds, blending them
 * in ARGB space. Each frame's color is written with setBackgroundColor. The caller must still call
 * start().
 */
package com.soltavia.csg4.utils.view.animation

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View

class CsgBackgroundColorTransitionAnimator(
    view: View,
    colors: IntArray,
    duration: Long
) : ValueAnimator() {

    init {
        setIntValues(*colors)
        setEvaluator(ArgbEvaluator())
        setDuration(duration)
        addUpdateListener { animator ->
            view.setBackgroundColor(animator.animatedValue as Int)
        }
    }
}
