/*
 * Listener that turns headset state changes into a plugged flag on DeviceSettings.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.DeviceSettings
import com.prireto.sc3.headset.CsgHeadsetState

/**
 * Forwards wired headset state changes to the [DeviceSettings].
 */
internal class WiredHeadsetListener(
    private val builder: VPhoneConfigurationBuilder,
    private val settings: DeviceSettings
) : (CsgHeadsetState) -> Unit {
    override fun invoke(state: CsgHeadsetState) {
        // Only PLUGGED maps to true; every other state is reported as unplugged.
        settings.wiredHeadsetPlugged(state == CsgHeadsetState.PLUGGED)
    }
}
