/*
 * Converts dp to pixels using the system display density, truncating the result.
 */
@file:JvmName("UtilsKt")

package com.mivozo.progresscircula

import android.content.res.Resources

internal fun dpToPx(dp: Int): Int {
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}
