/*
 * Renders the current cipher list in a RecyclerView, one srtp_cipher_item row per entry, and binds
 * each row with its cipher and the presenter.
 */
package com.soltavia.csg4.modules.settings.advanced.srtp.srtp_cipher_suites

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R

class SrtpCipherSuitesAdapter(val presenter: SrtpCipherSuitesPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The activity's observer replaces this list whole. It starts empty, so the list shows no rows
     * before data arrives.
     */
    var ciphers: List<SelectableSrtpCipher> = emptyList()

    override fun getItemCount(): Int = ciphers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.srtp_cipher_item, parent, false)
        return SrtpCipherSuitesViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cipher = ciphers[position]
        // The cast holds because onCreateViewHolder always creates a SrtpCipherSuitesViewHolder,
        // whatever the view type.
        val viewHolder = holder as SrtpCipherSuitesViewHolder
        viewHolder.bind(cipher, presenter)
    }
}
