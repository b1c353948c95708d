/*
 * Listener that passes headset state changes to DeviceSettings as a plugged or unplugged flag.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.DeviceSettings
import com.prireto.sc3.headset.CsgHeadsetState

internal class HeadsetReceiverListener(
    private val builder: VPhoneConfigurationBuilder,
    private val settings: DeviceSettings
) : (CsgHeadsetState) -> Unit {
    override fun invoke(state: CsgHeadsetState) {
        // Only PLUGGED is reported as plugged; every other state is reported as false.
        settings.wiredHeadsetPlugged(state == CsgHeadsetState.PLUGGED)
    }
}
