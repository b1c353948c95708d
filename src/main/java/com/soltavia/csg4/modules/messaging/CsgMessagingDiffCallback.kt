/*
 * Lets DiffUtil compare two conversation lists, treating items with equal ids as the same item, so
 * that it can work out inserts, removals and moves.
 */
package com.soltavia.csg4.modules.messaging

import androidx.recyclerview.widget.DiffUtil
import com.soltavia.csg4.services.messaging.dto.CsgConversationItem

/**
 * The new list comes first in the constructor and the old list second, so the arguments must be
 * passed in that order.
 */
class CsgMessagingDiffCallback(
	private val newItems: List<CsgConversationItem>,
	private val oldList: List<CsgConversationItem>
) : DiffUtil.Callback() {
	override fun getOldListSize(): Int {
		return oldList.size
	}
	
	override fun getNewListSize(): Int {
		return newItems.size
	}
	
	override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
		val oldItem = oldList[oldItemPosition]
		val newItem = newItems[newItemPosition]
		// Only ids are compared, so two items of different types that share an id count as the
		// same item.
		return oldItem.id == newItem.id
	}
	
	// Contents are always treated as changed, so every matching item is rebound
	override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
		return false
	}
}
