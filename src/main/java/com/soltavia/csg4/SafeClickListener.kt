package com.soltavia.csg4

import android.os.SystemClock
import android.view.View

// Ignores clicks that follow the previous accepted click within the interval
class SafeClickListener(
    private var defaultIntervalMs: Int = 1000,
    private val onSafeClick: (View) -> Unit
): View.OnClickListener {

    private var lastTimeClicked: Long = 0

    override fun onClick(v: View) {
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the interval. A
        // lastTimeClicked of 0 lets the first click through.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultIntervalMs) {
            return
        }
        // Only accepted clicks reset the timer, so repeated taps do not extend the lockout.
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeClick(v)
    }
}
