/*
 * Compares two codec lists for DiffUtil. Items match by id, and contents match by id and flag, so
 * a reorder becomes a move and a toggle becomes a change.
 */
package com.soltavia.csg4.modules.settings.advanced.codec

import androidx.recyclerview.widget.DiffUtil

class AudioCodecsListDiffCallback(
    private val oldCodecs: List<AudioCodec>,
    private val newCodecs: List<AudioCodec>,
) :
    DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldCodecs.size
    }

    override fun getNewListSize(): Int {
        return newCodecs.size
    }

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ): Boolean {
        // If both lists held the same mutated instance, a toggle would compare equal here and no
        // change would be dispatched.
        return oldCodecs[oldItemPosition].id == newCodecs[newItemPosition].id &&
            oldCodecs[oldItemPosition].isSelected == newCodecs[newItemPosition].isSelected
    }

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ): Boolean {
        return oldCodecs[oldItemPosition].id == newCodecs[newItemPosition].id
    }
}
