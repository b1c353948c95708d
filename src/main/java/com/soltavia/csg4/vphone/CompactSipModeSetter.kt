/*
 * Function object that applies a fixed compact SIP mode flag to a VPhoneConfiguration and returns
 * what setCompactSipMode returns.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.VPhoneConfiguration

internal class CompactSipModeSetter(
    private val compactSipMode: Boolean
) : (VPhoneConfiguration) -> VPhoneConfiguration {
    override fun invoke(configuration: VPhoneConfiguration): VPhoneConfiguration =
        configuration.setCompactSipMode(compactSipMode)
}
