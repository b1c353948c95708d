/*
 * Handles taps on a media item through the view holder's activity and callbacks, with the action
 * chosen by branch. Branch 0 opens the attachment when the activity is not in selection mode and
 * otherwise selects it; any other branch deselects it. Selecting shows hideChatLayout and
 * deselecting makes it invisible, but unlike GenericItemClickListener no background colour
 * changes.
 */
package app.media.gallery

import android.view.View
import com.soltavia.csg4.services.attachment.CsgAttachment
import com.soltavia.csg4.services.media_gallery.CsgMediaViewHolder

class MediaItemClickListener (val holder: CsgMediaViewHolder, val attachment: CsgAttachment, val branch: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (branch) {
            0 -> {
                if (!holder.activity.isSelectionMode) { // not in selection mode
                    holder.onItemClickToOpenListener.invoke(attachment)
                } else {
                    holder.hideChatLayout.visibility = View.VISIBLE
                    holder.activity.selectedAttachments.add(attachment)
                    holder.onSelectedListChangedListener.invoke()

                    // toolbar must be non-null here, or this throws NullPointerException.
                    val toolbar = holder.activity.toolbar!!
                    toolbar.title = "${holder.activity.selectedAttachments.size} selected"
                }
            }
            else -> {
                holder.hideChatLayout.visibility = View.INVISIBLE
                holder.activity.selectedAttachments.remove(attachment)
                holder.onSelectedListChangedListener.invoke()

                // Removing the last selected attachment ends selection mode. Otherwise the toolbar
                // shows the remaining count, such as "2 selected" after dropping one of three.
                if (holder.activity.selectedAttachments.isEmpty()) {
                    holder.activity.exitSelectionMode()
                } else {
                    val toolbar = holder.activity.toolbar!!
                    toolbar.title = "${holder.activity.selectedAttachments.size} selected"
                }
            }
        }




    }
}
