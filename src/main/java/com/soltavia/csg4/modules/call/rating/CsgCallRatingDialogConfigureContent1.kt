/*
 * Shows or hides the options_views group to match the Boolean. beginDelayedTransition runs before
 * the visibility change so the dialog's shared transition animates it, and the dialog's listener
 * locks sheet dragging until that animation ends.
 */
package com.soltavia.csg4.modules.call.rating

import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.constraintlayout.widget.Group
import androidx.transition.TransitionManager
import com.prireto.sc3.R

internal class CsgCallRatingDialogConfigureContent1(private val dialog: CsgCallRatingDialog) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        TransitionManager.beginDelayedTransition(dialog.bottomSheet, dialog.transition)
        val visibility = if (it) VISIBLE else GONE
        dialog.findViewById<Group>(R.id.options_views)!!.visibility = visibility
    }
}
