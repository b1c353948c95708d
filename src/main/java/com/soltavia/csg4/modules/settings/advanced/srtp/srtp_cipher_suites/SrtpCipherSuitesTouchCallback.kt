/*
 * Limits drag-and-drop reordering of the cipher list to the selected group, so the dragged order
 * becomes the order the presenter later stores. Only vertical drags are allowed and swipes are
 * off. A move swaps rows in the presenter's own list, hands the adapter a fresh copy and reports
 * the move.
 */
package com.soltavia.csg4.modules.settings.advanced.srtp.srtp_cipher_suites

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

class SrtpCipherSuitesTouchCallback(
    private val adapter: SrtpCipherSuitesAdapter,
    private val presenter: SrtpCipherSuitesPresenter
) : ItemTouchHelper.SimpleCallback(
    ItemTouchHelper.UP or ItemTouchHelper.DOWN,
    0
) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition
        val fromCipher = presenter.cipherList[fromPosition]
        val toCipher = presenter.cipherList[toPosition]
        // we don't allow move ciphers from enabled to disabled list and vice versa
        val canMove = fromCipher.selected && toCipher.selected
        if (canMove) Collections.swap(presenter.cipherList, fromPosition, toPosition)
        // then we have to move the item on adapter list
        if (canMove) adapter.ciphers = presenter.cipherList.toList()
        if (canMove) adapter.notifyItemMoved(fromPosition, toPosition)
        return canMove
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }


}
