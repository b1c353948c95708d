package com.soltavia.csg4.modules.group_profile

import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import com.prireto.sc3.R

/**
 * A custom [ViewTreeObserver.OnScrollChangedListener] implementation which informs the presenter
 * when the profile content has been scrolled to its bottom.
 */
class GroupProfileScrollListener(private val activity: CsgGroupProfileActivity) : ViewTreeObserver
    .OnScrollChangedListener {

    override fun onScrollChanged() {
        val nestedScrollView = activity.findViewById<NestedScrollView>(R.id.contact_profile_content)

        // End is reached when the first child's bottom fits within the visible window, e.g. child
        // bottom 1200 <= height 800 + scrollY 400; a missing view counts as not at the end.
        val isEndReached = nestedScrollView != null &&
                nestedScrollView.getChildAt(0).bottom <= nestedScrollView
            .height + nestedScrollView
            .scrollY

        // Fires on every scroll change while at the bottom, so the presenter may receive repeated
        // calls.
        if (isEndReached) activity.groupPresenter.onBottomListReached()
    }
}
