/*
 * Forwards adapter inserts and moves to optional callbacks in the conversation parameters. Each
 * call is paired with the layout manager's first visible position, which is -1 when nothing is
 * visible.
 */
package com.soltavia.csg4.modules.conversations

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ConversationsAdapterDataObserver(
    val parameters: CsgConversationsParameters,
    val layoutManager: LinearLayoutManager
) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        val position = layoutManager.findFirstVisibleItemPosition()
        parameters.onScrollChanged?.invoke(position, positionStart)
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        val position = layoutManager.findFirstVisibleItemPosition()
        // Only the first visible position and the from and to positions are passed; itemCount is
        // dropped.
        parameters.onPageLoaded?.invoke(position, fromPosition, toPosition)
    }
}
