/*
 * Backs a list of non-media attachments shown by file name and file-type icon. The list is mutable
 * and held by the adapter. Stable ids come from attachment ids. Click and long-click listeners are
 * rebuilt on every bind, and they receive this adapter, the attachment and the holder. removeItems
 * changes the list, redraws everything, and then tells the owner through the callback that the
 * selection has changed.
 */
package com.soltavia.csg4.services.media_gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.soltavia.csg4.modules.media_gallery.CsgMediaGalleryActivity
import com.soltavia.csg4.services.attachment.CsgAttachment
import com.soltavia.csg4.services.attachment.CsgGenericFileType
import com.prireto.sc3.MainApplication
import com.prireto.sc3.R
import app.media.gallery.GenericItemClickListener
import app.media.gallery.GenericItemLongClickListener

class CsgGenericAdapter (val attachments: MutableList <CsgAttachment>,
                         val fragment: Fragment, private val layoutId: Int,
                         val onItemClickToOpenListener: (CsgAttachment) -> Unit,
                         val onSelectedListChangedListener: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Cast at construction. Building this adapter while another activity, or none, is current
     * throws.
     */
    val activity = MainApplication.currentActivity as CsgMediaGalleryActivity

    init {
        // Stable ids let RecyclerView keep rows matched across refreshes. They only hold if no two
        // attachments in the list share an id.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    override fun getItemId(position: Int): Long {
        return attachments[position].id
    }

    override fun onBindViewHolder(rawHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = rawHolder as ViewHolder

        val attachment = attachments[position]

        holder.title.text = attachment.filename
        // The container and the chat layout use the same listener type. Only the last argument
        // differs (0 here, 1 on the chat layout), which tells the two tap targets apart.
        holder.container.setOnClickListener(GenericItemClickListener(this, attachment, holder, 0))
        holder.container.setOnLongClickListener(GenericItemLongClickListener(this, attachment, holder))
        holder.chatLayout.setOnClickListener(GenericItemClickListener(this, attachment, holder, 1))
        // The icon is chosen from the file name alone, not from the stored mime type.
        holder.image.setImageResource(CsgGenericFileType.fromFileName(attachment.filename).fileMimeTypeImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself; passing true would
        // add the row twice.
        val view = inflater.inflate(layoutId, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder (view: View) : RecyclerView.ViewHolder(view){
        val image = view.findViewById<ImageView>(R.id.csg_generic_image)
        val title = view.findViewById<TextView>(R.id.csg_generic_title)
        val container = view.findViewById<RelativeLayout>(R.id.cgs_generic_layout)
        val chatLayout : FrameLayout = view.findViewById(R.id.hide_chat_layout)
    }


    /**
     * Removal uses equals, and items not in the list are skipped. The whole list is redrawn, not
     * single rows, and the callback runs after the list has changed.
     */
    fun removeItems(itemsToRemove: List<CsgAttachment>) {
        for (item in itemsToRemove) {
            attachments.remove(item)
        }
        notifyDataSetChanged()
        onSelectedListChangedListener.invoke()
    }

}
