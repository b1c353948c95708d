@file:JvmName("CsgCallHistoryAdapterKt")

package com.soltavia.csg4.modules.call_history

import androidx.recyclerview.widget.DiffUtil
import com.soltavia.csg4.services.call.CsgCallRecord

/**
 * Rows are matched by id and redrawn only when the record is no longer equal.
 */
val callRecordDiffCallback: DiffUtil.ItemCallback<CsgCallRecord> =
    object : DiffUtil.ItemCallback<CsgCallRecord>() {

        override fun areItemsTheSame(oldItem: CsgCallRecord, newItem: CsgCallRecord): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: CsgCallRecord, newItem: CsgCallRecord): Boolean {
            return oldItem == newItem
        }
    }
