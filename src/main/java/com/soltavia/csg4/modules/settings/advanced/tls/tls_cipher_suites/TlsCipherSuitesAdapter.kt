/*
 * Renders each available cipher as a name and checkbox, and forwards checkbox clicks to a listener
 * set by the activity. The list is replaced from outside, and item ids come from the cipher's
 * ordinal, so ids stay the same across refreshes.
 */
package com.soltavia.csg4.modules.settings.advanced.tls.tls_cipher_suites

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R
import com.soltavia.csg4.vphone.TlsAvailableCipher

class TlsCipherSuitesAdapter: RecyclerView.Adapter<TlsCipherSuitesViewHolder>() {

    var ciphers: List<TlsAvailableCipher> = emptyList()
    /**
     * The default throws on the first click, so a caller must assign a listener before rows are
     * clicked.
     */
    var itemClickListener: (TlsAvailableCipher) -> Unit = { throw IllegalStateException("Listener must be set") }

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return ciphers.size
    }

    override fun getItemId(position: Int): Long {
        // Position must be within ciphers. The ordinal gives a cipher the same id wherever it sits
        // in the list.
        return ciphers[position].cipher.ordinal.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TlsCipherSuitesViewHolder {
        return TlsCipherSuitesViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.csg_tls_cipher_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TlsCipherSuitesViewHolder, position: Int) {
        val cipher = ciphers[position]
        // Read once per bind, so the click uses the listener that was set when the row was bound.
        val listener = itemClickListener
        holder.also {
            it.nameView.text = cipher.cipher.name
            // Rows whose supported flag is true get a disabled checkbox, which matches the
            // presenter ignoring clicks on them.
            it.checkBox.isEnabled = cipher.supported.not()
            it.checkBox.isChecked = cipher.enabled
            it.checkBox.setOnClickListener {
                listener(cipher)
            }
        }
    }

}
