package com.soltavia.csg4.modules.call.rating

import com.soltavia.csg4.services.call.rating.CsgCallRating

/**
 * Stores the rating whose star count equals the tapped value; first throws if no rating has that
 * count.
 */
internal class CsgCallRatingDialogConfigureContent5(private val dialog: CsgCallRatingDialog) : Function1<Int, Unit> {
    override fun invoke(stars: Int) {
        with(dialog.presenter) {
            val rating = getParameters().rating
            rating.value = CsgCallRating.values().first { it.stars == stars }
            getParameters().showOptions.value = true
            // Once rated, a touch outside no longer cancels until the comment is blank again.
            getParameters().cancelOnTouchOutside.value = false
            updateOptionsVisibility()
        }
    }
}
