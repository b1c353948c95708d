/*
 * Binds one row of the cipher list to its name, checkbox and drag icon, and sends checkbox clicks
 * back to the presenter.
 */
package com.soltavia.csg4.modules.settings.advanced.srtp.srtp_cipher_suites

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R

class SrtpCipherSuitesViewHolder(
    view: View,
) : RecyclerView.ViewHolder(view) {

    companion object {
        private const val INITIAL_INDEX = 0
    }

    val nameText: TextView = view.findViewById(R.id.srtp_name)
    val checkBox: CheckBox = view.findViewById(R.id.srtp_checkbox)
    val iconView: ImageView = view.findViewById(R.id.srtp_icon)

    /** Shows the cipher; its checkbox toggles the selection and only selected rows show the drag icon. */
    fun bind(cipher: SelectableSrtpCipher, presenter: SrtpCipherSuitesPresenter) {
        nameText.text = cipher.name
        checkBox.isChecked = cipher.selected
        // A recycled view replaces its old listener here, so each click toggles the cipher that
        // was bound last.
        checkBox.setOnClickListener { presenter.toggleCipher(cipher) }
        // INVISIBLE rather than GONE keeps the row's layout the same when the icon is hidden.
        iconView.visibility = if (cipher.selected) View.VISIBLE else View.INVISIBLE
    }

}
