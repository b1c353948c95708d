/*
 * Shows paged contact items in a RecyclerView. It inflates one holder per row from the contact
 * item layout and hands it the three click callbacks. Rows are matched by contact id, and changed
 * content is found with CsgContactItem equality.
 */
package com.soltavia.csg4.modules.contacts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R

class CsgContactsAdapter(
    private val onContactClick: ((CsgContactItem) -> Unit),
    private val onContactLongClick: ((CsgContactItem) -> Unit),
    private val onContactIdClick: ((Long) -> Unit),
) : PagedListAdapter<CsgContactItem, RecyclerView.ViewHolder>(itemDiffCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // getItem returns null for a position whose page has not loaded yet while placeholders are
        // enabled, so that holder is cleared instead of bound.
        val contactItem = getItem(i)
        (holder as CsgContactsViewHolder).apply {
            if (contactItem != null) {
                bind(contactItem)
            } else {
                clear()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder =
        CsgContactsViewHolder(
            view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.csg_contact_item, parent, false),
            onContactClick,
            onContactLongClick,
            onContactIdClick
        )

}

val itemDiffCallback = object : DiffUtil.ItemCallback<CsgContactItem>() {
    override fun areContentsTheSame(oldItem: CsgContactItem, newItem: CsgContactItem) = oldItem == newItem
    override fun areItemsTheSame(oldItem: CsgContactItem, newItem: CsgContactItem) = (oldItem.id == newItem.id)
}
