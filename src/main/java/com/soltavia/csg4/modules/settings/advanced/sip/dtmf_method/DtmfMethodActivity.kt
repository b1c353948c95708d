/*
 * Shows the DTMF method choice as a radio group inside a toolbar screen, with the presenter
 * supplying the parameters to display. bindParameters observes selectedMethod with this activity
 * as lifecycle owner, so each new value re-checks the matching radio button while the screen is
 * active. Both the toolbar setup and the binding look the views up by id in the inflated layout.
 */
package com.soltavia.csg4.modules.settings.advanced.sip.dtmf_method

import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import rating.RatingOptionsCheckListener
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter

class DtmfMethodActivity : CsgActivity<DtmfMethodParameters>() {
    companion object {
        const val DEFAULT_VALUE5 = 0
    }

    override fun createPresenter(): CsgPresenter<DtmfMethodParameters> =
        DtmfMethodPresenter()

    override fun getLayoutResId(): Int = R.layout.csg_select_dtmf_method

    override fun createToolbar(): Toolbar = findViewById(com.prireto.sc3.R.id.csg_basic_toolbar)

    override fun initViews() {
        findViewById<Toolbar>(com.prireto.sc3.R.id.csg_basic_toolbar).apply {
            title = getString(R.string.dtmf_method)
            setNavigationIcon(R.drawable.ic_arrow_left)
            setNavigationOnClickListener { finish() }
        }
    }

    override fun bindParameters(params: DtmfMethodParameters) {
        // selectedMethod is nullable, and a null value falls into the else branch together with
        // RFC2833, so the RFC2833 button is checked when no method has been set.
        params.selectedMethod.observe(this) { method ->
            findViewById<RadioGroup>(com.prireto.sc3.R.id.dtmf_method_radio_group).check(
                when (method) {
                    SelectableDtmfMethod.SIP_INFO -> R.id.radio_sip_info
                    SelectableDtmfMethod.NONE -> R.id.radio_none
                    else -> R.id.radio_rfc2833
                },
            )
        }

        findViewById<RadioGroup>(com.prireto.sc3.R.id.dtmf_method_radio_group).setOnCheckedChangeListener(RatingOptionsCheckListener(this, 1))
    }
}
