/*
 * Holds the views of one automatic-download row, which are its title and its radio group of
 * options, along with a callback for option changes that the holder stores but never calls itself.
 */
package com.soltavia.csg4.modules.settings.preferences.automatic_download

import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prireto.sc3.R

class AutomaticDownloadViewHolder(
    view: View,
    val onOptionChangedListener: (AutomaticDownloadItem, AutomaticDownloadOption) -> Unit
) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = itemView.findViewById(R.id.auto_download_item_title)
    val optionsGroup: RadioGroup = itemView.findViewById(R.id.auto_download_options)
}
