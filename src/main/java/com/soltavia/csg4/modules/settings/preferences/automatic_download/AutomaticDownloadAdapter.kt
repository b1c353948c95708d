/*
 * Shows each download category as a row with a title and a three-way choice, and turns user picks
 * into onOptionChanged calls. The activity sets items from outside, and each row's listener
 * captures the item it was last bound to.
 */
package com.soltavia.csg4.modules.settings.preferences.automatic_download

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cellcrypt.federal.R

internal class AutomaticDownloadAdapter(val onOptionChanged: (AutomaticDownloadItem, AutomaticDownloadOption) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list is replaced as a whole from outside, and the caller must notify the adapter
     * afterwards.
     */
    internal var items: List<AutomaticDownloadItem> = listOf()

    override fun getItemCount(): Int = items.count()

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val customView = inflater.inflate(R.layout.csg_auto_download_item, parent, false)
        return AutomaticDownloadViewHolder(customView, onOptionChanged)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as AutomaticDownloadViewHolder
        val item = items[position]
        holder.titleView.text = holder.itemView.context.getString(item.titleRes)
        // The old listener is removed first so that checking the stored option below, on a new or
        // recycled row, is not reported back as a user change.
        holder.optionsGroup.setOnCheckedChangeListener(null)
        when (item.option) {
            AutomaticDownloadOption.NEVER -> R.id.option_never
            AutomaticDownloadOption.ALWAYS -> R.id.option_always
            AutomaticDownloadOption.WIFI -> R.id.option_wifi_only
            // An item with no option yet maps to -1, an id that matches none of the three choices.
            null -> -1
        }.let {
            holder.optionsGroup.check(it)
        }
        // Ids other than the three choices map to null and trigger no callback.
        holder.optionsGroup.setOnCheckedChangeListener { _, checkedId ->
            val option = when (checkedId) {
                R.id.option_never -> AutomaticDownloadOption.NEVER
                R.id.option_always -> AutomaticDownloadOption.ALWAYS
                R.id.option_wifi_only -> AutomaticDownloadOption.WIFI
                else -> null
            }
            option?.let { onOptionChanged(item, it) }
        }
    }
}
