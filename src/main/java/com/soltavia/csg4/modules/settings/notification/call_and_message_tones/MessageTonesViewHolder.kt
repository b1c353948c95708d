/*
 * Holds the title and radio button views of one row in the tone list.
 */
package com.soltavia.csg4.modules.settings.notification.call_and_message_tones

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R

class MessageTonesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.tone_item_title)
    val radioButton: RadioButton = view.findViewById(R.id.tone_item_radio_button)

    companion object {
        // Position 0. In the presenter's list, that slot holds the default message tone preset.
        const val DEFAULT_POSITION = 0
    }
}
