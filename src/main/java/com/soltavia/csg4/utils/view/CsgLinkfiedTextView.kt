/*
 * Shows text with its web addresses turned into clickable links and sends each tapped address to
 * one listener set by the owner. Every setText call rebuilds the text: Linkify marks the
 * addresses, then each plain URLSpan is swapped for a span made by createUrlSpan. A click goes
 * through onUrlSpanClicked, which reads the current listener at that moment.
 */
package com.soltavia.csg4.utils.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.soltavia.csg4.modules.messaging.holder.CsgDispatcherUrlSpan

/**
 *      custom TextView to manage text recognition and set click events for Linkify
 *      capability when detects or set links on view
 */
class CsgLinkfiedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
) : AppCompatTextView(context, attrs) {

    /**
     * Starts as a no-op, so a tap before setOnLinkClickListener is called does nothing.
     */
    private var linkClickListener: (String) -> Unit = { }

    init {
        // Without LinkMovementMethod, touches never reach the clickable spans and the links cannot
        // be clicked.
        movementMethod = LinkMovementMethod.getInstance()
    }

    fun setOnLinkClickListener(listener: (String) -> Unit) {
        linkClickListener = listener
    }

    // Replaces every detected web link with a span that reports its clicks to the listener
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Null text becomes an empty string, so no links are found and an empty text is shown.
        val spannable = SpannableString(text ?: "").apply {
            val factory = this@CsgLinkfiedTextView::createUrlSpan

            // Adds a URLSpan over each web address found in the text.
            Linkify.addLinks(this, Linkify.WEB_URLS)
            val urlSpans =
                getSpans(
                    0,
                    length,
                    URLSpan::class.java
                )
            urlSpans.forEach {
                val spanStart = getSpanStart(it)
                val spanEnd = getSpanEnd(it)
                val url = it.url
                // The plain URLSpan is removed so only the replacement span handles clicks on that
                // range.
                removeSpan(it)
                setSpan(
                    factory(url),
                    spanStart,
                    spanEnd,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        }
        super.setText(spannable, type)
    }

    private fun createUrlSpan(url: String): URLSpan =
        CsgDispatcherUrlSpan(url).apply {
            linkClickListener = this@CsgLinkfiedTextView::onUrlSpanClicked
        }

    /**
     * The listener is read when the click happens, not when the span is made, so a listener set
     * later still gets clicks.
     */
    private fun onUrlSpanClicked(url: String) {
        linkClickListener(url)
    }
}
