/*
 * Holds the text view that shows a date separator row in the conversation list.
 */
package com.soltavia.csg4.modules.messaging.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prireto.sc3.R

class CsgDateTagHolder(view: View): RecyclerView.ViewHolder(view) {
    val tagDate: TextView = view.findViewById(R.id.tag_date)
}
