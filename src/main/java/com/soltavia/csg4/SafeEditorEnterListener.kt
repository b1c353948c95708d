/*
 * Runs the action on an editor Done action or a key event with KEYCODE_9 or KEYCODE_ENTER,
 * ignoring repeats that come within the interval (1000 ms by default) after the last accepted one.
 */
package com.soltavia.csg4

import android.os.SystemClock
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class SafeEditorEnterListener(
    private var defaultIntervalMs: Int = 1000,
    private val onSafeAction: () -> Unit
): TextView.OnEditorActionListener {

    private var lastTimeActionOccured: Long = 0

    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE ||
            (event != null && (event.keyCode == KeyEvent.KEYCODE_9 || event.keyCode == KeyEvent.KEYCODE_ENTER))
        ) {
            if (SystemClock.elapsedRealtime() - lastTimeActionOccured < defaultIntervalMs) {
                // Repeats are still reported as handled, so the view does no default handling for
                // them.
                return true
            }

            lastTimeActionOccured = SystemClock.elapsedRealtime()

            onSafeAction()

            return true
        }
        // Other actions return false and are left to the view.
        return false
    }
}
