package com.soltavia.csg4.modules.settings.advanced.codec

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Allows vertical drag only and no swipe; selection rules for drop targets are applied here and in
 * the data source.
 */
class AudioCodecsItemMoveCallback(private val contract: ItemTouchHelperContract) :
    ItemTouchHelper.Callback() {
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
    ): Int {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        val swipeFlags = 0
        return makeMovementFlags(
            dragFlags,
            swipeFlags
        )
    }

    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        val ctarget = target as? AudioCodecsViewHolder

        // A row may only be a drop target while its checkbox is checked, so unselected codecs stay
        // below the selected group.
        return if (ctarget != null) {
            ctarget.codecCheckBox.isChecked
        } else false
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        // Fires on every intermediate shift, not once on drop; returning true tells the helper the
        // move was applied.
        contract.onRowMoved(
            viewHolder.adapterPosition,
            target.adapterPosition
        )
        return true
    }

    override fun onSelectedChanged(
        viewHolder: RecyclerView.ViewHolder?,
        actionState: Int,
    ) {
        // Idle state carries no row to highlight, so only active states notify the contract.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            (viewHolder as? AudioCodecsViewHolder)?.apply {
                contract.onRowSelected(this)
            }
        }

        super.onSelectedChanged(
            viewHolder,
            actionState
        )
    }

    override fun clearView(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
    ) {
        // The base call runs first so the view is restored before the contract applies its idle
        // styling.
        super.clearView(
            recyclerView,
            viewHolder
        )
        (viewHolder as? AudioCodecsViewHolder)?.apply {
            contract.onRowClear(this)
        }
    }

    override fun onSwiped(
        viewHolder: RecyclerView.ViewHolder,
        direction: Int,
    ) {   // Swiping is not supported.
    }

    interface ItemTouchHelperContract {
        /**
         * Called when an item has been dragged far enough to trigger a move. This is called every time
         * an item is shifted, and **not** at the end of a "drop" event.<br></br>
         *
         *
         * Implementations should call [RecyclerView.Adapter.notifyItemMoved] after
         * adjusting the underlying data to reflect this move.
         *
         * @param fromPosition The start position of the moved item.
         * @param toPosition Then resolved position of the moved item.
         *
         * @see RecyclerView.ViewHolder.x
         */
        fun onRowMoved(
            fromPosition: Int,
            toPosition: Int,
        )

        /**
         * Called when an item is picked up by a drag or swipe.<br></br>
         *
         *
         * Implementations should update the item view to indicate it's active state.
         *
         */
        fun onRowSelected(viewHolder: AudioCodecsViewHolder)

        /**
         * Called when the user interaction with an item is over.<br></br>
         *
         *
         * Implementations should restore the item view to it's idle state.
         *
         */
        fun onRowClear(viewHolder: AudioCodecsViewHolder)
    }

    interface StartDragListener {
        /**
         * Called when a view is requesting a start of a drag.
         *
         * @param viewHolder The holder of the view to drag.
         */
        fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
    }
}
