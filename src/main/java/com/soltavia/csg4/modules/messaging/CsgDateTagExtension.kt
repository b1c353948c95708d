/*
 * Inserts date tags into a conversation list, in place. One tag goes before the first item and
 * another before each item created on a different day from the item before it. The new order is
 * built in a separate list and then copied back.
 */
package com.soltavia.csg4.modules.messaging

import com.soltavia.csg4.CsgListExtension
import com.soltavia.csg4.services.messaging.dto.CsgConversationItem
import com.soltavia.csg4.services.messaging.dto.CsgDateTagDTO
import com.soltavia.csg4.utils.CsgUtils

class CsgDateTagExtension : CsgListExtension<CsgConversationItem> {
	override fun extend(list: MutableList<CsgConversationItem>) {
		// An empty list has no first item to date, so it stays empty, with no tag.
		if (list.isEmpty()) {
			return
		}
		
		//Make a copy of the original list
		val originalList = list.toList()
		val newList = mutableListOf<CsgConversationItem>()
		// For example, items created on days A, A and B become tag(A), A, A, tag(B), B. Each tag
		// uses the creation time for both of its timestamps.
		newList.add(CsgDateTagDTO(timestampCreated = originalList.first().timestampCreated, timestampSent = originalList.first().timestampCreated))
		originalList.forEachIndexed { index, item ->
			if (index == 0) {
				newList.add(item)
			} else {
				val previousItem = originalList[index - 1]
				val areMessagesSeparateDates =
					!CsgUtils.isSameDay(previousItem.timestampCreated, item.timestampCreated)
				// Add badge before the first message out of a specific date
				if (areMessagesSeparateDates) {
					newList.add(
						CsgDateTagDTO(
							timestampCreated = item.timestampCreated, timestampSent = item.timestampCreated
						)
					)
				}
				newList.add(item)
			}
		}
		
		// Modify the original list
		list.clear()
		list.addAll(newList.toList())
	}
}
