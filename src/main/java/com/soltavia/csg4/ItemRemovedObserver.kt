/*
 * Adapter observer that runs a callback for each removed range, ignoring position and count.
 */
package com.soltavia.csg4

import androidx.recyclerview.widget.RecyclerView

class ItemRemovedObserver(private val onRemoved: () -> Unit) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        this.onRemoved.invoke()
    }
}
