/*
 * Passes adapter insertions and moves on to the optional callbacks in CsgContactsParameters, each
 * with the layout manager's first visible position at that moment.
 */
package com.soltavia.csg4.modules.contacts

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ContactsAdapterDataObserver(
    private val parameters: CsgContactsParameters,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        // This is NO_POSITION (-1) when no row is visible, and that value is passed on unchanged.
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        parameters.onVisibleRangeChanged?.invoke(firstVisibleItemPosition, positionStart)
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // A null callback means nothing is called.
        parameters.onItemRangeChanged?.invoke(firstVisibleItemPosition, fromPosition, toPosition)
    }

}
