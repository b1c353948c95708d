/*
 * Displays third-party license information in a web view under a toolbar whose back arrow calls
 * onBackPressed. Its presenter owns the parameters, and binding observes their url so each posted
 * address is loaded.
 */
package com.soltavia.csg4.modules.settings.about.third_party_license_information

import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgParameters

class ThirdPartyLicenseInformationActivity : CsgActivity<ThirdPartyLicenseInformationParameters>() {

    companion object {
        const val DEFAULT_VALUE4 = 0
    }

    override fun getLayoutResId() = R.layout.csg_third_party_license_information

    override fun createPresenter() = ThirdPartyLicenseInformationPresenter(this)

    override fun bindParameters(parameters: ThirdPartyLicenseInformationParameters) {
        parameters as ThirdPartyLicenseInformationParameters
        // The observer lives only as long as this activity's lifecycle; LiveData replays its
        // latest value on binding, so an address posted earlier is not missed.
        parameters.url.observe(this) { findViewById<WebView>(R.id.webview).loadUrl(it) }
    }

    override fun createToolbar() = findViewById<Toolbar>(R.id.csg_basic_toolbar)

    override fun initViews() {
        findViewById<Toolbar>(R.id.csg_basic_toolbar).apply {
            title = getString(R.string.third_party_license_information)
            setNavigationIcon(R.drawable.ic_arrow_left)
            setNavigationOnClickListener { onBackPressed() }
        }
    }
}
