package com.soltavia.csg4.vphone

import android.content.Context
import android.view.OrientationEventListener
import com.ralsalix.vphone.DeviceSettings
import com.ralsalix.vphone.FrameOrientation
import kotlin.math.roundToInt

/**
 * Listens for orientation changed events, and changes the device orientation setting of vphone as
 * necessary
 */
class DeviceOrientationListener(
    private val settings: DeviceSettings,
    context: Context
) : OrientationEventListener(context) {

    /**
     * Called when orientation changes, forwards the orientation to the settings of vphone
     *
     * @param orientation The orientation of the device in degrees
     */
    override fun onOrientationChanged(orientation: Int) {
        // Snap to the nearest quarter turn; 360 degrees wraps back to 0
        val value = when ((orientation / 90.0).roundToInt() % 4) {
            // Example: 44 degrees gives 0.49, which rounds to 0. 350 gives 3.89, which rounds to
            // 4, and 4 % 4 wraps to 0. A reading of 0 to 359 only ever yields 0 to 3.
            0 -> FrameOrientation.ORIENTATION_0
            1 -> FrameOrientation.ORIENTATION_90
            2 -> FrameOrientation.ORIENTATION_180
            3 -> FrameOrientation.ORIENTATION_270
            else -> FrameOrientation.ORIENTATION_UNKNOWN
        }
        // The setting is written on every sensor callback, even when the quarter turn has not
        // changed.
        settings.setOrientation(value)
    }
}
