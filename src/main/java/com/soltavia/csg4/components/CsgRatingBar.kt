package com.soltavia.csg4.components

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cellcrypt.federal.R

class CsgRatingBar(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    init {
        inflate(context, R.layout.csg_rating_bar, this)
    }

    /**
     * Built lazily because the stars exist only after the layout is inflated in the first init
     * block, which must run before anything reads this map.
     */
    private val starsWithRating: Map<ImageView, Int> by lazy {
        mapOf(
            findViewById<ImageView>(R.id.very_bad_star) to 1,
            findViewById<ImageView>(R.id.bad_star) to 2,
            findViewById<ImageView>(R.id.fair_star) to 3,
            findViewById<ImageView>(R.id.good_star) to 4,
            findViewById<ImageView>(R.id.excellent_star) to 5
        )
    }

    var onRatingChangedListener: ((Int) -> Unit)? = null

    init {
        starsWithRating.forEach { (star, rating) ->
            star.setOnClickListener { setRating(rating) }
        }
        // Starts with no star selected; the listener is still null here, so no callback fires
        // during construction.
        setRating(0)
    }

    private fun setRating(rating: Int) {
        // Selecting rating 3 marks stars 1 to 3 selected and 4 to 5 unselected; rating 0 clears
        // all.
        starsWithRating.forEach { (star, starRating) ->
            star.isSelected = starRating <= rating
        }
        onRatingChangedListener?.invoke(rating)
    }
}
