/*
 * Holds the views of one media gallery row and the two callbacks that CsgMediaAdapter passes in.
 * The click handlers can reach those callbacks and the gallery activity through the holder. The
 * views are looked up once, when the holder is created.
 */
package com.soltavia.csg4.services.media_gallery

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.soltavia.csg4.modules.media_gallery.CsgMediaGalleryActivity
import com.soltavia.csg4.services.attachment.CsgAttachment
import com.prireto.sc3.MainApplication
import com.prireto.sc3.R

class CsgMediaViewHolder constructor(
        val view: View,
        val onItemClickToOpenListener: (CsgAttachment) -> Unit,
        val onSelectedListChangedListener: () -> Unit
) : RecyclerView.ViewHolder(view) {
    companion object {
        const val INITIAL_VALUE = 0
    }

    val thumbnail: ImageView = view.findViewById(R.id.csg_media_gallery_item)
    val videoIcon: ImageView = view.findViewById(R.id.csg_media_video)
    val layout: LinearLayout =view.findViewById(R.id.csg_media_layout)
    /**
     * This overlay gets its own click handler in CsgMediaAdapter, separate from the row layout's
     * handler.
     */
    val hideChatLayout : FrameLayout = view.findViewById(R.id.hide_chat_layout)

    /**
     * Cast when each holder is created. If the current activity is not the media gallery, or there
     * is none, creating the row throws.
     */
    val activity = MainApplication.currentActivity as CsgMediaGalleryActivity
}
