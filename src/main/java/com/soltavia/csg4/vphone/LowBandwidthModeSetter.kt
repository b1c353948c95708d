/*
 * Function object that applies a fixed low-bandwidth mode flag to a VPhoneConfiguration and
 * returns what setLowBandwidthMode returns.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.VPhoneConfiguration

internal class LowBandwidthModeSetter(
    private val lowBandwidthMode: Boolean
) : (VPhoneConfiguration) -> VPhoneConfiguration {
    override fun invoke(configuration: VPhoneConfiguration): VPhoneConfiguration =
        configuration.setLowBandwidthMode(lowBandwidthMode)
}
