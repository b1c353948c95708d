/*
 * Shows a full-screen bottom-sheet dialog for rating a call, paired with a CsgCallRatingPresenter
 * built from the same call. Cancel requests go to the presenter instead of closing the dialog. A
 * shared AutoTransition reports back through the listener methods, so user dragging is switched
 * off while layout changes animate.
 */
package com.soltavia.csg4.modules.call.rating

import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.transition.AutoTransition
import androidx.transition.Transition
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.call.CsgCallActivity
import com.soltavia.csg4.services.call.CsgCall
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class CsgCallRatingDialog(val activity: CsgCallActivity, val call: CsgCall) : BottomSheetDialog(activity, R.style.BottomSheetDialogStyle), Transition.TransitionListener {
    /**
     * Both properties are lateinit and are never assigned in this class; they must be set before a
     * transition starts, or the listener methods throw UninitializedPropertyAccessException.
     */
    lateinit var bottomSheet: FrameLayout
    lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    val presenter = CsgCallRatingPresenter(context, call)

    /**
     * Dragging of the bottom sheet is disabled while this transition runs and enabled again once it ends.
     */
    val transition: AutoTransition = AutoTransition().also { it.addListener(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.csg_call_rating_dialog)
        window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        setOnShowListener(CsgRatingDialogShowListener(this, 0))
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Skips super.cancel(), so a back press or an outside tap leaves the dialog open unless the
     * presenter later fires dismissEvent.
     */
    override fun cancel() {
        this.presenter.onCancelRequested()
    }

    /**
     * Disables dragging by the user.
     */
    override fun onTransitionStart(transition: Transition) {
        bottomSheetBehavior.isDraggable = false
    }

    /**
     * Re-enables dragging by the user.
     */
    override fun onTransitionEnd(transition: Transition) {
        bottomSheetBehavior.isDraggable = true
        // Lays the sheet out again so it fits the content the transition left behind.
        bottomSheet.requestLayout()
    }

    //region unused callbacks
    override fun onTransitionResume(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
    //endregion
}
