/*
 * Serves a CsgEula by re-running its scroll check after each page load and handing every followed
 * link to an outside viewing activity instead of the view.
 */
package com.soltavia.csg4

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class CsgEulaWebViewClient(private val eula: CsgEula) : WebViewClient() {

    companion object {
        const val initialFlag = 0
    }

    override fun onPageFinished(view: WebView, url: String) {
        // After 500 ms on the main thread, a check at scroll 0 enables the button when the content
        // already fits the view.
        Handler(Looper.getMainLooper()).postDelayed({
            eula.onScrollChanged(initialFlag, initialFlag, initialFlag, initialFlag)
        }, 500)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        view!!.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(request!!.url.toString())))
        return true
    }
}
