/*
 * Shows the privacy policy in a web view under a toolbar with a back arrow. The presenter built
 * here sets the url parameter, and bindParameters observes it so that each value is loaded into
 * the web view.
 */
package com.soltavia.csg4.modules.settings.about.privacy_policy

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import kotlinx.android.synthetic.main.csg_privacy_policy.*

class PrivacyPolicyActivity : CsgActivity<PrivacyPolicyParameters>() {
    companion object {
    }

    //-- lifecycle --
    override fun initViews() {
        csg_basic_toolbar.setTitle(getString(R.string.privacy_policy))
        csg_basic_toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        // The arrow calls onBackPressed, so it acts like the system back button.
        csg_basic_toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override
    fun createPresenter(): CsgPresenter<PrivacyPolicyParameters> {
        return PrivacyPolicyPresenter(this)
    }

    override
    fun bindParameters(params: PrivacyPolicyParameters) {
        params as PrivacyPolicyParameters

        // With this activity as lifecycle owner, updates arrive only while it is started, and a
        // URL set before observing is still delivered.
        params.url.observe(this, Observer<String> {
            webview.loadUrl(it)
        })
    }

    override
    fun createToolbar(): Toolbar {
        return csg_basic_toolbar
    }

    override
    fun getLayoutResId(): Int {
        return R.layout.csg_privacy_policy
    }
}
