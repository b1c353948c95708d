/*
 * Handles a media gallery menu item. Kind 0 passes the activity's selected attachments and its
 * media, docs and audio fragments to the delete listener; other kinds pass only the selection to
 * the forward listener.
 */
package app.mediagallery

import android.view.MenuItem
import com.soltavia.csg4.modules.media_gallery.CsgMediaGalleryActivity
import com.soltavia.csg4.modules.media_gallery.CsgMediaGalleryParameters

class MediaGalleryMenuItemListener(
    val parameters: CsgMediaGalleryParameters,
    val activity: CsgMediaGalleryActivity,
    val kind: Int
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The listener's Boolean result is returned as-is, so it decides whether the menu click
        // counts as handled.
        return when (kind) {
            0 -> {
                parameters.deleteClickListener.invoke(
                    activity.selectedAttachments,
                    activity.mediaFragment,
                    activity.docsFragment,
                    activity.audioFragment
                )
            }
            else -> {
                parameters.forwardClickListener.invoke(activity.selectedAttachments)
            }
        }
    }
}
