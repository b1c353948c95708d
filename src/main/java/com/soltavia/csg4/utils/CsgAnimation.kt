/*
 * Drives show and hide effects on a View. fade animates alpha and switches visibility around the
 * animation, and reveal runs a circular reveal from the view's center. Both call clearAnimation
 * first, so a new effect replaces any running one.
 */
package com.soltavia.csg4.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator

object CsgAnimation {
    fun fade(view: View, visible: Boolean, duration: Long = 800L) {
        if (visible) {
            val anim = AlphaAnimation(0.0f, 1.0f)
            anim.interpolator = DecelerateInterpolator()
            anim.duration = duration

            // Visibility is set before starting, so the fade-in is drawn from its first frame.
            view.clearAnimation()
            view.visibility = View.VISIBLE
            view.startAnimation(anim)
        } else {
            val anim = AlphaAnimation(1.0f, 0.0f)
            anim.interpolator = AccelerateInterpolator()
            anim.duration = duration

            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    // Hides the view only if this fade-out is still the attached animation. A
                    // later fade or clear replaces view.animation, so a stale end callback leaves
                    // visibility alone.
                    if (view.animation == anim) {
                        view.visibility = View.INVISIBLE
                    }
                }

                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
            })

            view.clearAnimation()
            view.startAnimation(anim)
        }
    }

    fun reveal(view: View) {
        view.clearAnimation()
        val myView: View = view
        val rect = Rect()
        myView.getDrawingRect(rect)
        // For a 300x200 view the radius is 300, which is more than the 180 from center to corner,
        // so the circle ends up covering the whole view.
        val maxRadius = rect.width().coerceAtLeast(rect.height()) // Calculate the radius

        val anim = ViewAnimationUtils.createCircularReveal(
            view,
            rect.centerX(),
            rect.centerY(),
            0f,
            maxRadius.toFloat()
        )
        view.visibility = View.VISIBLE
        anim.start()

    }
}
