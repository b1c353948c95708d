/*
 * Shows a mutable list of contacts as csg_contact_item rows, each held by a CsgContactsViewHolder
 * that is given the click callback. The adapter reads the contacts list on every count, id and
 * bind call. After the list is changed or replaced, callers must send the matching notify call so
 * RecyclerView redraws.
 */
package com.soltavia.csg4.modules.contact_select

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.contacts.CsgContactItem
import com.soltavia.csg4.modules.contacts.CsgContactsViewHolder

class CsgBasicContactsAdapter(
    var contacts: MutableList<CsgContactItem>,
    val onContactClick: ((CsgContactItem) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This count is read again on each layout, so it follows changes made to the list in place.
     */
    override fun getItemCount(): Int = contacts.size

    /**
     * Stable ids come from the contact id, so two items with the same id would clash in
     * RecyclerView.
     */
    override fun getItemId(pos: Int): Long = contacts[pos].id

    /**
     * Stable ids are switched on at construction. RecyclerView rejects this change once the
     * adapter has observers, so it has to happen before the adapter is attached.
     */
    init {
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only CsgContactsViewHolder and there
        // is a single view type.
        val holder = holder as CsgContactsViewHolder
        holder.bind(contacts[position])

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.csg_contact_item, parent, false)
        // Every holder shares the same onContactClick callback and passes it the contact it is
        // bound to.
        return CsgContactsViewHolder(view, onContactClick)
    }
}
