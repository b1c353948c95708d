/*
 * Shows the chosen contacts in a RecyclerView, one inflated contact row per entry, and hands the
 * optional click callback to every row holder. Assigning selectedContacts does not refresh the
 * list by itself, so callers must follow it with a RecyclerView notify call.
 */
package com.soltavia.csg4.modules.create_group

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.contacts.CsgContactItem
import com.soltavia.csg4.modules.contacts.CsgContactsViewHolder

class CsgSelectedContactsAdapter(val onContactClick: ((CsgContactItem) -> Unit)? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var selectedContacts: List<CsgContactItem> = emptyList()

    override fun getItemCount(): Int =
        selectedContacts.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder always builds a CsgContactsViewHolder.
        val viewHolder = holder as CsgContactsViewHolder
        // getOrNull yields null when position is past the list, for example after the list was
        // shrunk without a notify; such a row is cleared instead of crashing.
        val contactItem = selectedContacts.getOrNull(position)

        if (contactItem != null)
            viewHolder.bind(contactItem)
        else
            viewHolder.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.csg_contact_item, parent, false)

        return CsgContactsViewHolder(
            view,
            onContactClick
        )
    }
}
