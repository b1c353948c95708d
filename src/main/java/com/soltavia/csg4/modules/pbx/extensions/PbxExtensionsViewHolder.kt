/*
 * Looks up the row views of an extension list item once, when the holder is created. Binding then
 * only sets text and click listeners on these cached references.
 */
package com.soltavia.csg4.modules.pbx.extensions

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R

class PbxExtensionsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val itemLayout: ConstraintLayout = itemView.findViewById(R.id.pbx_extension_item_layout)
    val nameText: TextView = itemView.findViewById(R.id.pbx_extension_name)
    val codeText: TextView = itemView.findViewById(R.id.pbx_extension_code)
    val initialText: TextView = itemView.findViewById(R.id.profile_initial)
}
