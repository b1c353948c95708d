/*
 * animateIn fades a view to full opacity and slides it back to zero vertical translation over
 * DEFAULT_DURATION_MSEG (500 ms). The returned ViewPropertyAnimator starts on its own and can be
 * chained further.
 */
package com.soltavia.csg4.utils.view.animation

import android.view.View
import android.view.ViewPropertyAnimator

class CsgSlideAnimation(duration: Long) {
    
    fun animateIn(view: View): ViewPropertyAnimator =
        view.animate()
            .apply {
                setDuration(DEFAULT_DURATION_MSEG)
                alpha(1f)
                translationY(0f)
            }
    
    companion object {
        private const val DEFAULT_DURATION_MSEG = 500L
    }

}
