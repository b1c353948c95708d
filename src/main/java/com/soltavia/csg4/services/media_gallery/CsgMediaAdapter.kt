/*
 * Binds downloaded image and video attachments to thumbnail rows. Each bind attaches fresh click
 * and long-click handlers for the item and sets the video badge. It then loads the stored
 * thumbnail through Glide into the holder's image view. The holders it creates carry the open and
 * selection-changed callbacks, so the click handlers can reach them through the holder.
 */
package com.soltavia.csg4.services.media_gallery

import app.chat.longpress.LongClickDispatcher
import com.bumptech.glide.Glide
import com.cellcrypt.federal.R
import com.soltavia.csg4.services.attachment.CsgAttachment
import com.soltavia.csg4.noCacheFitCenter
import com.prireto.sc3.modules.messaging.MessageType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.media.gallery.MediaItemClickListener

class CsgMediaAdapter  constructor(
        val attachments: MutableList<CsgAttachment>,
        private val onItemClickToOpenListener: (CsgAttachment) -> Unit,
        private val onSelectedListChangedListener: () -> Unit
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = attachments.size

    override fun getItemId(position: Int): Long {
        return attachments[position].id
    }

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
    ) {
        // Only CsgMediaViewHolder instances are created by onCreateViewHolder, so this cast
        // matches every holder this adapter binds.
        val csgMediaHolder = holder as CsgMediaViewHolder
        val attachment = attachments[position]
        // The same listener type serves the whole row and the chat overlay; the final argument, 0
        // or 1, tells the two apart.
        csgMediaHolder.layout.setOnClickListener(MediaItemClickListener(holder, attachment, 0))
        csgMediaHolder.layout.setOnLongClickListener(LongClickDispatcher(holder, attachment, 7))
        csgMediaHolder.hideChatLayout.setOnClickListener(MediaItemClickListener(holder, attachment, 1))

        // INVISIBLE instead of GONE keeps the badge's space, so image and video rows keep the same
        // layout.
        csgMediaHolder.videoIcon.visibility = if (attachment.attachmentType != MessageType.VIDEO) View.INVISIBLE else View.VISIBLE

        // Scoping the request to the row view ties the load to that view. The placeholder shows
        // until the thumbnail bytes are decoded.
        val requestContract = Glide.with(holder.view)
                .load(attachment.thumbnail)
                .placeholder(R.drawable.thumbnail_placeholder)

        requestContract.noCacheFitCenter().into(csgMediaHolder.thumbnail)
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.csg_media_item, parent, false)
        return CsgMediaViewHolder(view, onItemClickToOpenListener, onSelectedListChangedListener)
    }


}
