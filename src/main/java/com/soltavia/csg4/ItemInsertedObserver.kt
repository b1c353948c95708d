/*
 * Adapter observer that reports only the start position of each inserted range.
 */
package com.soltavia.csg4

import androidx.recyclerview.widget.RecyclerView

class ItemInsertedObserver(private val onInserted: (Int) -> Unit) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        this.onInserted.invoke(positionStart)
    }
}
