/*
 * Moves an ImageView's color filter through the given colors over `duration` milliseconds,
 * blending them in ARGB space. Each frame's color goes to setColorFilter. The caller must still
 * call start().
 */
package com.soltavia.csg4.utils.view.animation

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.widget.ImageView

class CsgColorFilterTransitionAnimator (
    view: ImageView,
    colors: IntArray,
    duration: Long
) : ValueAnimator() {
    
    init {
        setIntValues(*colors)
        setEvaluator(ArgbEvaluator())
        setDuration(duration)
        addUpdateListener { animator ->
            view.setColorFilter(animator.animatedValue as Int)
        }
    }
}
