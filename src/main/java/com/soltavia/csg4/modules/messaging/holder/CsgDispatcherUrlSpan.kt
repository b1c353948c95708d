package com.soltavia.csg4.modules.messaging.holder

import android.text.style.URLSpan
import android.view.View

/*
 * Class used to dispatch a HTML hyperlink
 */
class CsgDispatcherUrlSpan(url: String) : URLSpan(url) {
    /**
     * The default does nothing, so a click before a listener is set has no effect.
     */
    var linkClickListener: (String) -> Unit = {}

    override fun onClick(widget: View) {
        // This replaces URLSpan's default handling, so the URL is passed to the listener rather
        // than opened directly.
        linkClickListener.invoke(url)
    }
}
