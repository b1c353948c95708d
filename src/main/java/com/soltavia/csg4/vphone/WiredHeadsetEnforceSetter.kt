/*
 * Function object that applies a fixed wired-headset enforcement flag to a VPhoneConfiguration
 * through setWiredHeadsetEnforce.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.VPhoneConfiguration

internal class WiredHeadsetEnforceSetter(
    private val enforce: Boolean
) : (VPhoneConfiguration) -> VPhoneConfiguration {
    override fun invoke(configuration: VPhoneConfiguration): VPhoneConfiguration =
        configuration.setWiredHeadsetEnforce(enforce)
}
