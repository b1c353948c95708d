/*
 * Starts selection mode from a long press on a gallery item. Outside selection mode it marks the
 * item selected, adds it to the activity's selectedAttachments and notifies the adapter, and only
 * then enters selection mode.
 */
package app.media.gallery

import android.view.View
import androidx.core.content.ContextCompat
import com.soltavia.csg4.services.attachment.CsgAttachment
import com.soltavia.csg4.services.media_gallery.CsgGenericAdapter

class GenericItemLongClickListener(val adapter: CsgGenericAdapter, val attachment: CsgAttachment, val holder: CsgGenericAdapter.ViewHolder) : View.OnLongClickListener {
    override fun onLongClick(p0: View?): Boolean {
        if (!adapter.activity.isSelectionMode) { // is not selecting mode
            holder.chatLayout.visibility = View.VISIBLE // selected item
            val bgColor = ContextCompat.getColor(adapter.fragment.requireContext(), com.cellcrypt.federal.R.color.selected_media_item_background)
            holder.container?.setBackgroundColor(bgColor)

            adapter.activity.selectedAttachments.add(attachment)
            adapter.onSelectedListChangedListener.invoke()
            adapter.activity.enterSelectionMode()
        }
        // Always true, so the press is consumed even when selection mode was already on and
        // nothing changed.
        return true
    }

}
