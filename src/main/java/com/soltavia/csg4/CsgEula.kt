/*
 * A WebView that enables the agree button and gives it the primary color once scrolling nears a
 * computed content end; agreeButton must be set before any scroll event.
 */
package com.soltavia.csg4

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.widget.Button
import androidx.core.content.ContextCompat
import com.cellcrypt.federal.R
import com.prireto.sc3.MainApplication
import kotlin.math.floor

class CsgEula(context: Context, attrs: AttributeSet?) : WebView(context, attrs, 0) {

    private val scrollThreshold = 150
    lateinit var agreeButton: Button

    // Enables the agree button once the end of the content has been scrolled into view
    public override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        val maxScrollY = floor((contentHeight * scrollThreshold / 100).toDouble())
        val margin = 10
        val bottomEdge = height + t
        // With height 800 and t 690, bottomEdge is 1490, within the 10 margin of 1500, so the
        // button enables; nothing here disables it again.
        if (maxScrollY - bottomEdge <= margin) {
            agreeButton.isEnabled = true
            agreeButton.setTextColor(ContextCompat.getColor(MainApplication.context, R.color.flavor_primary_color))
        }
        super.onScrollChanged(l, t, oldl, oldt)
    }

}
