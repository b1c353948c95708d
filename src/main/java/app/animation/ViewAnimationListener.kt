/*
 * Applies each frame of a ValueAnimator to a view, with the constructor's mode choosing how the
 * animated value is used: as a segmented control's slider position, a background color or an image
 * tint.
 */
package app.animation

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import com.soltavia.csg4.components.CsgSegmentedControlGroup

class ViewAnimationListener(
    private val view: View,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                // Mode 0 needs a Float animator and a CsgSegmentedControlGroup view, or the casts
                // throw ClassCastException.
                val segmentedControlGroup = view as CsgSegmentedControlGroup
                segmentedControlGroup.sliderX = animator.animatedValue as Float
                segmentedControlGroup.invalidate()
            }

            // Mode 1 needs an Int color animator, and any mode other than 0 or 1 tints an
            // ImageView.
            1 -> view.setBackgroundColor(animator.animatedValue as Int)

            else -> (view as ImageView).setColorFilter(animator.animatedValue as Int)
        }
    }
}
