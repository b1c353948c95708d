/*
 * Shows a document in a web view below a toolbar with a back arrow. The presenter created here
 * owns the parameters, and binding observes their url so each posted address loads.
 */
package com.soltavia.csg4.modules.settings.about.terms_and_conditions

import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgParameters

class TermsAndConditionsActivity : CsgActivity<TermsAndConditionsParameters>() {

    companion object {
        const val DEFAULT_VALUE3 = 0
    }

    override fun getLayoutResId() = R.layout.csg_terms_and_conditions

    override fun createPresenter() = TermsAndConditionsPresenter(this)

    override fun bindParameters(parameters: TermsAndConditionsParameters) {
        parameters as TermsAndConditionsParameters
        // Observation follows this activity's lifecycle, and LiveData hands a new observer the
        // latest value, so a url posted before binding still loads.
        parameters.url.observe(this) { findViewById<WebView>(R.id.webview).loadUrl(it) }
    }

    override fun createToolbar() = findViewById<Toolbar>(R.id.csg_basic_toolbar)

    override fun initViews() {
        findViewById<Toolbar>(R.id.csg_basic_toolbar).apply {
            title = getString(R.string.terms_and_conditions)
            setNavigationIcon(R.drawable.ic_arrow_left)
            setNavigationOnClickListener { onBackPressed() }
        }
    }
}
