/*
 * Feeds a RecyclerView from a fixed list of settings items, drawing each as either a tappable
 * button row or a plain separator row. getItemViewType maps the item's subtype to a RowType
 * ordinal, and onCreateViewHolder turns that ordinal back into a layout and holder.
 * onBindViewHolder fills only button holders and sends taps to clickListener with the tapped item.
 */
package com.soltavia.csg4.modules.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.cellcrypt.federal.R
import com.soltavia.csg4.services.setting.CsgSettingButton
import com.soltavia.csg4.services.setting.CsgSettingItem
import com.soltavia.csg4.services.setting.CsgSettingSeparator
import com.prireto.sc3.R.id

class CsgSettingsAdapter(private val items: List<CsgSettingItem>,
                         val clickListener: (CsgSettingButton) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        @Suppress("LeakingThis")
        setHasStableIds(true)
    }

    override fun getItemCount() = items.size

    /**
     * The when has no else branch and must stay exhaustive, so any new item subtype has to get a
     * row type here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is CsgSettingSeparator -> RowType.SEPARATOR.ordinal
            is CsgSettingButton -> RowType.BUTTON.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // Separator rows pass through untouched. Both checks must hold, so a mismatched holder and
        // item also bind nothing.
        if (holder is CsgSettingsAdapter.ButtonViewHolder && item is CsgSettingButton) {
            holder.card.apply {
                // The listener is set again on every bind so that a recycled card reports the item
                // now at this position.
                setOnClickListener { clickListener(item) }
                contentDescription = holder.itemView.context.getString(item.titleRes)
            }
            holder.icon.setImageResource(item.iconRes)
            holder.name.text = holder.itemView.context.getString(item.titleRes)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than BUTTON's ordinal (0) yields a separator.
        return if (viewType == RowType.BUTTON.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.csg_settings_item, parent, false)
            ButtonViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.csg_settings_item_separator, parent, false)
            SeparatorViewHolder(view)
        }
    }

    /// VIEW HOLDERS ///

    class ButtonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val card: ConstraintLayout = view.findViewById(id.card)
        val icon: ImageView = view.findViewById(id.icon)
        val name: TextView = view.findViewById(id.name)
    }

    class SeparatorViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
