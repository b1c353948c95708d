/*
 * Drives a CsgSlider from a ValueAnimator, with the mode choosing between setting the thumb
 * position directly and deferring to CsgSlider's uncheck and pull update methods.
 */
package app.listeners

import android.animation.ValueAnimator
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgSlider

class SliderAnimatorListener(
    private val slider: CsgSlider,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                slider.thumbPosition = animator.animatedValue as Int
                // Mode 0 replaces the thumb icon with the check drawable on every frame, before
                // refresh is called.
                slider.thumbIcon = slider.context.resources.getDrawable(R.drawable.csg_check)
                slider.refresh()
            }

            1 -> {
                slider.thumbPosition = animator.animatedValue as Int
                slider.refresh()
            }

            2 -> CsgSlider.onUncheckAnimationUpdate(slider, animator)

            else -> CsgSlider.onPullAnimationUpdate(slider, animator)
        }
    }
}
