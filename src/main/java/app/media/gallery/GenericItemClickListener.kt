/*
 * Handles taps on a gallery item in one of two modes chosen by branch. Branch 0 opens the
 * attachment through the adapter's open callback, or marks the item selected while the activity is
 * in selection mode; any other branch unmarks it. Both selection paths change the item's look,
 * update the activity's selectedAttachments, notify the adapter's list-changed callback and
 * refresh the toolbar count.
 */
package app.media.gallery

import android.view.View
import androidx.core.content.ContextCompat
import com.soltavia.csg4.services.attachment.CsgAttachment
import com.soltavia.csg4.services.media_gallery.CsgGenericAdapter

class GenericItemClickListener(val adapter: CsgGenericAdapter, val attachment: CsgAttachment, val holder: CsgGenericAdapter.ViewHolder, val branch: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {

        when (branch) {
            0 -> {
                if (!adapter.activity.isSelectionMode) { // not in selection mode
                    adapter.onItemClickToOpenListener.invoke(attachment)
                } else {
                    holder.chatLayout.visibility = View.VISIBLE
                    val bgColor = ContextCompat.getColor(adapter.fragment.requireContext(), com.cellcrypt.federal.R.color.selected_media_item_background)
                    holder.container?.setBackgroundColor(bgColor)
                    adapter.activity.selectedAttachments.add(attachment)
                    adapter.onSelectedListChangedListener.invoke()

                    // toolbar must be non-null here, or this throws NullPointerException.
                    val toolbar = adapter.activity.toolbar!!
                    // The title shows the new size, so adding a third item gives "3 selected".
                    toolbar.title = "${adapter.activity.selectedAttachments.size} selected"
                }
            }
            else -> {
                holder.chatLayout.visibility = View.INVISIBLE
                val bgColor = ContextCompat.getColor(
                    adapter.fragment.requireContext(),
                    com.cellcrypt.federal.R.color.primary_background_color
                )
                holder.container?.setBackgroundColor(bgColor)

                adapter.activity.selectedAttachments.remove(attachment)
                adapter.onSelectedListChangedListener.invoke()
                // Deselecting the last item leaves selection mode instead of showing "0 selected".
                // With two selected, deselecting one gives "1 selected".
                if (adapter.activity.selectedAttachments.isEmpty()) {
                    adapter.activity.exitSelectionMode()
                } else {
                    val toolbar = adapter.activity.toolbar!!
                    toolbar.title = "${adapter.activity.selectedAttachments.size} selected"
                }
            }
        }


    }
}
