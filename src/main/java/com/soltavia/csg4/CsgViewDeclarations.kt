/*
 * Small view helpers: reading a view's screen position, turning one substring of a TextView into a
 * tappable link, and applying a string, end icon and shared tint colour to a TextView in one call.
 */
package com.soltavia.csg4

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

fun View.getScreenLocation(): Point {
    val location = IntArray(2)
    this.getLocationOnScreen(location)

    return Point(location[0], location[1])
}

fun TextView.setClickableText(text: String, bold: Boolean, clickableText: String, action: () -> Unit) {
    // Only the first occurrence is spanned, and clickableText must occur in text, or startIndex is
    // -1 and setSpan rejects the range. For example, "Read terms here" with "terms" gives the
    // range 5 to 10.
    val startIndex: Int = text.indexOf(clickableText)
    val endIndex = startIndex + clickableText.length

    val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            action.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Drops the underline but keeps the link colour set by the default drawing.
            ds.isUnderlineText = false
        }

    }

    val boldSpan = StyleSpan(Typeface.BOLD)

    val spannableString = SpannableString(text)


    spannableString.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (bold) {
        spannableString.setSpan(boldSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    this.text = spannableString
    // Without LinkMovementMethod, taps never reach the ClickableSpan.
    this.movementMethod = LinkMovementMethod.getInstance()
}

/**
 * A null textId clears the text and a null iconId removes the end icon. Text and icon take the
 * same colour, black when iconTintId is null.
 */
fun styleTextView(view: TextView, @StringRes textId: Int?, iconId: Int?, iconTintId: Int?) {
    val iconColor = if (iconTintId != null) {
        ContextCompat.getColor(view.context, iconTintId)
    } else {
        Color.BLACK
    }
    val icon = if (iconId != null) {
        ContextCompat.getDrawable(view.context, iconId)
    } else {
        null
    }
    val text = if (textId != null) {
        view.context.getString(textId)
    } else {
        null
    }

    view.text = text
    view.setTextColor(iconColor)
    view.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
    TextViewCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(iconColor))
}
