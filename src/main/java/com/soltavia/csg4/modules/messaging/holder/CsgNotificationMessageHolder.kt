/*
 * Holds a notification-style row: a tag text plus the background and checkbox that
 * ConversationItemViewHolder requires, here found under tag_background instead of a message
 * bubble.
 */
package com.soltavia.csg4.modules.messaging.holder

import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prireto.sc3.R.id

class CsgNotificationMessageHolder(view: View) : RecyclerView.ViewHolder(view), ConversationItemViewHolder {
    override val backgroundContainer: RelativeLayout = view.findViewById(id.tag_background)
    override val selectionCheckBox: CheckBox = view.findViewById(id.selection_view)
    val tagMessage: TextView = view.findViewById(id.tag_message)
}
