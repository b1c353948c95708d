/*
 * Forwards a message click. Index 0 opens the sender's profile and needs a non-null
 * groupMemberUid. Any other index reports a background click on the message.
 */
package app.messaging.listeners

import android.view.View
import com.soltavia.csg4.modules.messaging.CsgMessagingItemListeners
import com.soltavia.csg4.services.messaging.dto.CsgMessage

class MessageClickListener(
    @JvmField val listeners: CsgMessagingItemListeners,
    @JvmField val message: CsgMessage,
    @JvmField val index: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> listeners.onProfileClick.invoke(message.groupMemberUid!!)
            else -> listeners.onBackgroundClick.invoke(message)
        }
    }
}
