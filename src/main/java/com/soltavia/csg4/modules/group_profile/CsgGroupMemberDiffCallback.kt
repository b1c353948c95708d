/*
 * Tells DiffUtil how a member list changed: rows match by id, and a row counts as unchanged only
 * when the whole DTOs compare equal.
 */
package com.soltavia.csg4.modules.group_profile

import androidx.recyclerview.widget.DiffUtil
import com.prireto.sc3.modules.group_profile.service.CsgGroupMemberDTO

/**
 * The constructor takes the new list before the old one, so callers must pass them in that order.
 */
class CsgGroupMemberDiffCallback(
    private val newList: List<CsgGroupMemberDTO>,
    private val oldList: List<CsgGroupMemberDTO>
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        return oldList[oldPosition].id == newList[newPosition].id
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        return oldList[oldPosition] == newList[newPosition]
    }
}
