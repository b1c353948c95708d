/*
 * Caches the name text and the checkbox of one cipher row, so the adapter binds them without
 * repeated view lookups.
 */
package com.soltavia.csg4.modules.settings.advanced.tls.tls_cipher_suites

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prireto.sc3.R

class TlsCipherSuitesViewHolder(view: View): RecyclerView.ViewHolder(view) {

    val nameView: TextView = itemView.findViewById(R.id.cipher_name)
    val checkBox: CheckBox = itemView.findViewById(R.id.cipher_checkbox)
}
