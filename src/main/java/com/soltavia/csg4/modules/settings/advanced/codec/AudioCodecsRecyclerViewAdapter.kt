/*
 * Shows each codec as a row with its name, a checkbox and a drag handle. Checkbox clicks go to
 * optionClickListener. Pressing the handle asks startDragListener to begin a drag. While dragging,
 * onRowMoved reorders codecs step by step. When the row is released, onRowClear reports the whole
 * move to rowMovedListener once. Both listeners throw until the owner assigns them.
 */
package com.soltavia.csg4.modules.settings.advanced.codec

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R
import java.util.Collections
import org.koin.core.KoinComponent
import org.koin.core.inject

class AudioCodecsRecyclerViewAdapter(val startDragListener: AudioCodecsItemMoveCallback.StartDragListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), AudioCodecsItemMoveCallback.ItemTouchHelperContract,
    KoinComponent
{
	var codecs = listOf<AudioCodec>()
	var optionClickListener: (AudioCodec) -> Unit = { throw IllegalStateException("Listener must be set") }
	var rowMovedListener: (Int, Int) -> Unit = { _, _ -> throw IllegalStateException("Listener must be set") }
	private val contextLazy = inject<Context>()
	// -1 means no drag is in progress; it is set when a row is picked up and reset after the drop.
	private var dragFromPosition = -1

	override fun onRowMoved(fromPosition: Int, toPosition: Int)
	{
		// Adjacent swaps shift every row in between by one: moving 0 to 2 swaps (0,1) then (1,2),
		// turning A,B,C into B,C,A rather than exchanging the two ends.
		if (fromPosition < toPosition)
		{
			for (i in fromPosition until toPosition)
			{
				Collections.swap(codecs, i, i + 1)
			}
		}
		else
		{
			// Moving upwards mirrors this: 3 to 1 swaps (3,2) then (2,1).
			for (i in fromPosition downTo toPosition + 1)
			{
				Collections.swap(codecs, i, i - 1)
			}
		}
		notifyItemMoved(fromPosition, toPosition)
	}

	override fun onRowSelected(viewHolder: AudioCodecsViewHolder)
	{
		// Only the start position is kept, because onRowMoved fires for each step of the drag.
		dragFromPosition = viewHolder.bindingAdapterPosition
		viewHolder.rowView.setBackgroundColor(Color.GRAY)
	}

	override fun onRowClear(viewHolder: AudioCodecsViewHolder)
	{
		viewHolder.rowView.setBackgroundColor(contextLazy.value.resources.getColor(R.color.primary_background_color, null))

		// Only after the drag and drop is finished is the List updated
		val toPosition = viewHolder.bindingAdapterPosition
		// A row dropped back where it started reports no move.
		if (dragFromPosition != toPosition)
		{
			rowMovedListener(dragFromPosition, toPosition)
		}
		dragFromPosition = -1
	}

	override fun getItemCount() = codecs.size

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
	{
		val inflater = LayoutInflater.from(parent.context)
		val view: View = inflater.inflate(R.layout.csg_codec_item, parent, false)
		return AudioCodecsViewHolder(view)
	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
	{
		val viewHolder = holder as AudioCodecsViewHolder
		val codecListItem = codecs[position]
		// The listener is captured at bind time, so reassigning optionClickListener affects a row
		// only after it is bound again.
		val clickListener = optionClickListener
		viewHolder.codecName.text = codecListItem.id
		viewHolder.codecCheckBox.isChecked = codecListItem.isSelected
		viewHolder.codecCheckBox.setOnClickListener { clickListener(codecListItem) }

		// Only the handle icon depends on selection; the touch listener below lets unselected rows
		// be dragged too.
		if (codecListItem.isSelected)
		{
			viewHolder.dragHandle.setImageResource(R.drawable.ic_system_menu)
		}
		else
		{
			viewHolder.dragHandle.setImageResource(R.drawable.ic_system_menu_disabled)
		}
		// Touching the handle starts dragging the row
		viewHolder.dragHandle.setOnTouchListener { _, event ->
			if (event.actionMasked == MotionEvent.ACTION_DOWN)
			{
				startDragListener.onStartDrag(viewHolder)
			}
			// Returning false leaves the touch event unconsumed.
			false
		}
	}
}
