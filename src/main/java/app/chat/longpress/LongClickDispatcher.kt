/*
 * Routes a long click on a list row to one of several handlers, picked by the integer branch. The
 * owner and payload are untyped and are cast to fixed types inside each branch, so a branch paired
 * with the wrong objects throws ClassCastException only when the row is long-pressed. Branches 0
 * to 6 pass the payload to a callback held by the owner. Every other value adds an attachment to a
 * selection in the media view, and the click counts as consumed in every case.
 */
package app.chat.longpress

import android.view.View
import com.soltavia.csg4.modules.call_history.CsgCallHistoryViewHolder
import com.soltavia.csg4.modules.contacts.CsgContactItem
import com.soltavia.csg4.modules.contacts.CsgContactsViewHolder
import com.soltavia.csg4.modules.messaging.CsgMessagingItemListeners
import com.soltavia.csg4.services.attachment.CsgAttachment
import com.soltavia.csg4.services.call.CsgCallRecord
import com.soltavia.csg4.services.media_gallery.CsgMediaViewHolder
import com.soltavia.csg4.services.messaging.dto.CsgCallMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgGenericFileMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgImageMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgMessage
import com.soltavia.csg4.services.messaging.dto.CsgVideoMessageDTO

/**
 * Long-click listener shared by several list items. [branch] selects how [owner] and
 * [payload] are interpreted; every branch consumes the long click.
 */
class LongClickDispatcher(
    val owner: Any?,
    val payload: Any,
    val branch: Int,
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        when (branch) {
            0 -> {
                // Each branch casts both fields before using them, so the object that builds this
                // listener must pass owner and payload types that match the branch number it
                // gives.
                val vh = owner as CsgCallHistoryViewHolder
                val c = payload as CsgCallRecord
                vh.longClickListener.invoke(c)
            }
            1 -> {
                val vh = owner as CsgContactsViewHolder
                val contact = payload as CsgContactItem
                // onContactLongClick is nullable, so a long press before that callback is set
                // throws NullPointerException.
                vh.onContactLongClick!!.invoke(contact)
            }
            2 -> {
                val vh = owner as CsgMessagingItemListeners
                val message = payload as CsgCallMessageDTO
                // Branches 2 to 6 use the same owner type and the same callback. They differ only
                // in the type the payload must cast to.
                vh.onLongClick.invoke(message)
            }
            3 -> {
                val vh = owner as CsgMessagingItemListeners
                val message = payload as CsgMessage
                vh.onLongClick.invoke(message)
            }
            4 -> {
                val vh = owner as CsgMessagingItemListeners
                val message = payload as CsgGenericFileMessageDTO
                vh.onLongClick.invoke(message)
            }
            5 -> {
                val vh = owner as CsgMessagingItemListeners
                val message = payload as CsgVideoMessageDTO
                vh.onLongClick.invoke(message)
            }
            6 -> {
                val vh = owner as CsgMessagingItemListeners
                val message = payload as CsgImageMessageDTO
                vh.onLongClick.invoke(message)
            }
            else -> {
                // Catches every branch value outside 0 to 6, negative ones included, so any
                // unknown number lands here.
                val model = owner as CsgMediaViewHolder
                val attachment = payload as CsgAttachment
                // Starts a selection with this attachment unless one is already in progress
                if (!model.activity.isSelectionMode) {
                    // 0 is View.VISIBLE, so hideChatLayout is shown.
                    model.hideChatLayout.setVisibility(0)
                    val action = model.activity
                    // The attachment is added before the listener is told, so the listener already
                    // sees it in the list.
                    action.selectedAttachments.add(attachment)
                    model.onSelectedListChangedListener.invoke()
                    model.activity.enterSelectionMode()
                }
            }
        }
        // Returns true even when the selection branch did nothing, so Android treats every long
        // click as handled.
        return true
    }
}
