/*
 * Lists extensions in a RecyclerView, one row per entry, showing the name, its initials and the
 * number. Tapping a row posts that extension to the presenter's extensionSelected for the screen
 * to handle.
 */
package com.soltavia.csg4.modules.pbx.extensions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R
import com.soltavia.csg4.initials
import com.soltavia.csg4.modules.pbx.PbxContactPresenter
import com.soltavia.csg4.setSafeClickListener

class PbxExtensionsAdapter(private val presenter: PbxContactPresenter) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list calls no notify method here, so the rows refresh only when the caller
     * notifies the adapter.
     */
    var extensions = listOf<PbxExtension>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.csg_pbx_extension_item, parent, false)

        return PbxExtensionsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return extensions.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // The cast holds because onCreateViewHolder only ever creates PbxExtensionsViewHolder.
        viewHolder as PbxExtensionsViewHolder

        val presenter = this.presenter
        val extension = extensions[i]

        viewHolder.nameText.text = extension.name
        viewHolder.initialText.text = extension.name.initials()
        // Number "101" shows as "#101".
        viewHolder.codeText.text = "#${extension.extension}"

        // Each bind replaces the listener, so a recycled row reports its current extension.
        viewHolder.itemLayout.setSafeClickListener {
            presenter.parameters.extensionSelected.postValue(extension)
        }
    }
}
