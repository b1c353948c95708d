/*
 * Assigns group member data to each message in a conversation list, looked up by the message's
 * groupMemberUid. Both the map and the fallback must be set first, otherwise the list is left
 * untouched.
 */
package com.soltavia.csg4.modules.messaging

import com.soltavia.csg4.CsgListExtension
import com.soltavia.csg4.services.messaging.dto.CsgConversationItem
import com.soltavia.csg4.services.messaging.dto.CsgGroupMemberData
import com.soltavia.csg4.services.messaging.dto.CsgMessage
import com.soltavia.csg4.services.messaging.dto.CsgNotificationMessageDTO

class CsgPopulateMemberDataExtension : CsgListExtension<CsgConversationItem> {
    var memberDataById: Map<String, CsgGroupMemberData>? = null
    var defaultMemberData: CsgGroupMemberData? = null

    override fun extend(list: MutableList<CsgConversationItem>) {
        val membersData = memberDataById ?: return
        val default = defaultMemberData ?: return

        for (item in list) {
            if (item is CsgMessage) {
                // Notification messages with no map entry get null instead of the default.
                item.groupMemberData = membersData[item.groupMemberUid]
                    ?: default.takeIf { item !is CsgNotificationMessageDTO }
            }
        }
    }
}
