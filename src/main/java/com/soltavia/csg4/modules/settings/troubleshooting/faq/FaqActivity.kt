/*
 * Shows the FAQ page inside a WebView. FaqPresenter stores the FAQ address in FaqParameters, and
 * bindParameters observes it, so each address posted there loads into the WebView. initViews gives
 * the toolbar its title and a back arrow that closes the screen, and it enables JavaScript for the
 * loaded page.
 */
package com.soltavia.csg4.modules.settings.troubleshooting.faq

import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.prireto.sc3.R.id

/**
 * The view to open a web view with the FAQ.
 */
class FaqActivity : CsgActivity<FaqParameters>() {

    override fun getLayoutResId(): Int = R.layout.csg_faq

    override fun createToolbar(): Toolbar? = findViewById(id.csg_basic_toolbar)

    override fun createPresenter(): CsgPresenter<FaqParameters> = FaqPresenter(this)

    override fun initViews() {
        findViewById<Toolbar>(id.csg_basic_toolbar).apply {
            title = getString(R.string.faq)
            setNavigationIcon(R.drawable.ic_arrow_left)
            setNavigationOnClickListener { finish() }
        }
        findViewById<WebView>(id.webview).settings.apply {
            javaScriptEnabled = true
        }
    }

    override fun bindParameters(params: FaqParameters) {
        (params as FaqParameters).run {
            // The observer is bound to this activity's lifecycle. An address that was set before
            // observing started is still delivered.
            url.observe(this@FaqActivity, Observer { uri ->
                findViewById<WebView>(id.webview).loadUrl(uri)
            })
        }
    }
}
