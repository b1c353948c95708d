/*
 * Holds the views of one call-history row and fills them from a call record. The status text and
 * icon come from the injected ConversationOperations. The video flag picks the video or audio icon
 * set, and the direction picks the variant within it. The adapter supplies three listeners, which
 * receive the contact id, the contact uid or the whole record when the row is used.
 */
package com.soltavia.csg4.modules.call_history

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.soltavia.csg4.ConversationOperations
import com.soltavia.csg4.services.call.CsgCallDirection
import com.soltavia.csg4.services.call.CsgCallRecord
import com.soltavia.csg4.utils.CsgUtils
import app.chat.longpress.LongClickDispatcher
import com.prireto.sc3.R
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgCallHistoryViewHolder(
    view: View,
    val profileListener: (Long) -> Unit,
    val callListener: (String) -> Unit,
    val longClickListener: (CsgCallRecord) -> Unit
) : RecyclerView.ViewHolder(view), KoinComponent {

    companion object {
        const val DEFAULT_STATE = 0
    }

    val callRecordLayout: ConstraintLayout = view.findViewById(R.id.call_record_layout)
    val callName: TextView = view.findViewById(R.id.call_name)
    val callContent: TextView = view.findViewById(R.id.call_content)
    val callDate: TextView = view.findViewById(R.id.call_date)
    val callTime: TextView = view.findViewById(R.id.call_time)
    val callIcon: ImageView = view.findViewById(R.id.call_icon)
    /**
     * Resolved lazily through Koin on first use in bind, so Koin must be started before any row is
     * bound.
     */
    val conversationOperations: ConversationOperations by inject()

    /**
     * Shows the record's name, outcome, date and icon; the icon opens the profile, a click calls
     * the contact back and a long click hands the record to the delete listener.
     */
    fun bind(record: CsgCallRecord) {
        // Only INCOMING counts as incoming; every other direction gets the outgoing icon variant.
        val incoming = record.direction == CsgCallDirection.INCOMING
        callName.text = record.name
        callContent.text = conversationOperations.callStatusText(record.status)
        callDate.text = CsgUtils.formatRelativeDate(record.timestamp, 0)
        callTime.text = CsgUtils.formatTime(record.timestamp)
        callIcon.setImageResource(
            if (record.isVideoCall) conversationOperations.videoCallIcon(record.status, incoming)
            else conversationOperations.audioCallIcon(record.status, incoming)
        )
        // All three listeners are set again on every bind, because a recycled holder would
        // otherwise still act on the record it showed before.
        callIcon.setOnClickListener { profileListener(record.contactId) }
        // CallClickHandler reads holder.callListener when the click happens, not when the handler
        // is created.
        callRecordLayout.setOnClickListener(CallClickHandler(this, record)::invoke)
        callRecordLayout.setOnLongClickListener(LongClickDispatcher(this, record, 0))
    }
}
