/*
 * Binds paged call records to rows inflated from csg_call_history_item, giving each view holder
 * the three click callbacks. The shared diff callback lets a newly submitted paged list redraw
 * only the rows that changed.
 */
package com.soltavia.csg4.modules.call_history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R
import com.soltavia.csg4.services.call.CsgCallRecord

class CsgCallHistoryAdapter(
    private val onProfileClick: (Long) -> Unit,
    private val onCallClick: (String) -> Unit,
    private val onDeleteClick: (CsgCallRecord) -> Unit
) : PagedListAdapter<CsgCallRecord, RecyclerView.ViewHolder>(
    callRecordDiffCallback
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CsgCallHistoryViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.csg_call_history_item, parent, false), onProfileClick, onCallClick, onDeleteClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The text is cleared so that a recycled holder does not keep showing an earlier record's
        // name and content while this position is still unloaded.
        if (item != null) {
            (holder as CsgCallHistoryViewHolder).bind(item)
        } else {
            // Record not loaded yet: show an empty row
            (holder as CsgCallHistoryViewHolder).callContent.text = ""
            holder.callName.text = ""
        }
    }
}
