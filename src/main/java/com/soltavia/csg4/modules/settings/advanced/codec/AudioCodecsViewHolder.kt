/*
 * Looks up a codec row's name text, checkbox and drag handle once per inflated view, so binding
 * does not search the view tree again. rowView is the whole row, which the adapter recolours while
 * it is dragged.
 */
package com.soltavia.csg4.modules.settings.advanced.codec

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R

class AudioCodecsViewHolder(view: View) : RecyclerView.ViewHolder(view)
{
	val codecName = itemView.findViewById<TextView>(R.id.codec_name)
	val codecCheckBox = itemView.findViewById<CheckBox>(R.id.codec_checkbox)
	val dragHandle = itemView.findViewById<ImageView>(R.id.drag_and_drop_icon)
	var rowView = view

	private companion object
	{
		const val DEFAULT_POSITION = 0
	}
}
