/*
 * Turns every scroll change of a RecyclerView under a LinearLayoutManager into a ScrollPosition
 * and hands it to the callback.
 */
package com.soltavia.csg4

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CsgScrollPositionListener(val recyclerView : RecyclerView,
                                val layoutManager: LinearLayoutManager,
                                val callback:(ScrollPosition) -> Unit
): View.OnScrollChangeListener {

    override fun onScrollChange(view: View, p1: Int, p2: Int, p3: Int, p4: Int) {
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(firstVisible)
        // NO_POSITION (-1) or an unbound item yields no holder and an offset of 0.
        val offset = if (viewHolder == null) {
            0
        } else {
            val listView = recyclerView
            val itemView = viewHolder.itemView
            // Gap from the item's bottom edge to the list's bottom edge. For example, a list at y
            // 100 with height 800 and an item at y 600 with height 100 give 900 - 700 = 200.
            listView.getScreenLocation().y + listView.height - (itemView.getScreenLocation().y + itemView.height)
        }

        val scrollPosition = ScrollPosition(
            firstVisiblePosition = firstVisible,
            firstVisibleItemBottomOffset = offset,
            firstLoadedMessagePosition = layoutManager.itemCount,
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        )

        callback(scrollPosition)
    }
}
