package com.soltavia.csg4.modules.messaging

import com.soltavia.csg4.CsgListExtension
import com.soltavia.csg4.services.messaging.dto.CsgCallMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgConversationItem
import com.soltavia.csg4.services.messaging.dto.CsgKeyExchangeMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgMessage
import com.soltavia.csg4.services.messaging.dto.CsgNotificationMessageDTO

/**
 * A CsgListExtension that helps with rendering messages by grouping them with their neighbours.
 *
 * For each message it determines whether to show the tail of the bubble, by checking grouping
 * against the previous message in the list, and whether to show the member name, by checking
 * grouping against the next message. Notification messages are never grouped.
 *
 * @param strictGrouping Whether to keep messages grouped only if they belong to the same group member, or not.
 */
class CsgMessageGroupExtension(private val strictGrouping: Boolean) : CsgListExtension<CsgConversationItem> {
	
	/**
	 * The list is read but never resized, so neighbour lookups by index stay valid; at either end
	 * getOrNull gives null, which counts as not grouped.
	 */
	override fun extend(list: MutableList<CsgConversationItem>) {
		list.forEachIndexed { i, item ->
			//Check previous and next item - we need to know whether they are grouped with this item or not
			val prevItem = list.getOrNull(i - 1)
			val nextItem = list.getOrNull(i + 1)
			
			// Only messages are updated; date tags and other items are left as they are.
			if (item is CsgMessage) {
				// Should bubble tail be visible?
				item.showBubbleTail = item is CsgKeyExchangeMessageDTO
						|| item is CsgCallMessageDTO
						|| item !is CsgNotificationMessageDTO && !isSameGroup(item, prevItem)
				
				// Should member name be visible?
				item.showMemberName = item !is CsgNotificationMessageDTO && item !is CsgKeyExchangeMessageDTO && !isSameGroup(item, nextItem)
			}
		}
	}
	
	/**
	 * An item groups with the message when both share a direction and, under strict grouping, the
	 * same member uid. Null, non-message and notification items never group.
	 */
	fun isSameGroup(message: CsgMessage, item: CsgConversationItem?): Boolean {
		// Grouping works only for Message, not for date tags or notifications
		return if (item is CsgMessage) {
			var isSameGroup = message.incoming == item.incoming
			
			if (strictGrouping) {
				isSameGroup = isSameGroup && message.groupMemberUid == item.groupMemberUid
			}
			
			isSameGroup && item !is CsgNotificationMessageDTO
		} else {
			return false
		}
	}
}
