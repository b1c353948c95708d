/*
 * Holds the title and radio button of one tone row, found once when the holder is created, so
 * binding does not search the layout again.
 */
package com.soltavia.csg4.modules.settings.notification.call_and_message_tones

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R

class CallTonesViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val titleView : TextView = itemView.findViewById(R.id.tone_item_title)
    val radioButton : RadioButton = itemView.findViewById(R.id.tone_item_radio_button)
}
