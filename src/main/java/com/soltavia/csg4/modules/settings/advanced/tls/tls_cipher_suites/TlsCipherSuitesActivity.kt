/*
 * Shows the TLS cipher list as checkbox rows with a confirm button, driven entirely by the
 * presenter's parameters. bindParameters connects the adapter's clicks and the button to the
 * presenter. It then observes three values: the cipher list redraws the rows, the close event
 * finishes the screen, and the enabled flag restyles the button.
 */
package com.soltavia.csg4.modules.settings.advanced.tls.tls_cipher_suites

import android.content.res.ColorStateList
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.google.android.material.button.MaterialButton

class TlsCipherSuitesActivity: CsgActivity<TlsCipherSuitesParameters>() {

    override fun getLayoutResId(): Int {
        return R.layout.csg_cipher_suites
    }

    override fun createToolbar(): Toolbar {
        return findViewById(com.prireto.sc3.R.id.csg_basic_toolbar)
    }

    override fun initViews() {
        // The back arrow finishes without calling confirm, so toggles that were not confirmed are
        // never written to storage.
        findViewById<Toolbar>(com.prireto.sc3.R.id.csg_basic_toolbar).also {
            it.title = getString(R.string.tls_cipher_suites)
            it.setNavigationIcon(R.drawable.ic_arrow_left)
            it.setNavigationOnClickListener { finish() }
        }
    }

    override fun createPresenter(): CsgPresenter<TlsCipherSuitesParameters> {
        return TlsCipherSuitesPresenter()
    }

    override fun bindParameters(parameters: TlsCipherSuitesParameters) {
        val adapter = TlsCipherSuitesAdapter().also {
            // The cast relies on createPresenter returning TlsCipherSuitesPresenter. The adapter's
            // default listener throws, so it must be set before any row can be clicked.
            it.itemClickListener = (presenter as TlsCipherSuitesPresenter)::onItemClick
        }
        findViewById<RecyclerView>(com.prireto.sc3.R.id.ciphers_recycler_view).also {
            it.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            it.adapter = adapter
        }
        // Confirm keeps the selection; the presenter's close event then closes the screen.
        findViewById<MaterialButton>(com.prireto.sc3.R.id.confirm_button).setOnClickListener {
            (presenter as TlsCipherSuitesPresenter).confirm()
        }

        parameters.ciphers.observe(this) {
            adapter.ciphers = it
            // The presenter republishes the same list after changing an item in place, so the
            // whole list is redrawn; stable ids keep each row tied to its cipher.
            adapter.notifyDataSetChanged()
        }
        parameters.closeEvent.observe(this) {
            finish()
        }
        parameters.confirmEnabled.observe(this) {
            // Example: with no cipher checked, confirmEnabled is false, so the button is disabled
            // and drawn grey_silver with grey_concord text. Checking one cipher restores the
            // primary colors and enables it.
            val buttonBackground = resources.getColor(
                if (it) R.color.primary_button_background_color else R.color.grey_silver, null)
            val buttonForeground = resources.getColor(
                if (it) R.color.primary_button_text_color else R.color.grey_concord, null)
            findViewById<MaterialButton>(com.prireto.sc3.R.id.confirm_button).also { button ->
                button.isEnabled = it
                button.setTextColor(buttonForeground)
                button.backgroundTintList = ColorStateList.valueOf(buttonBackground)
            }
        }
    }
}
