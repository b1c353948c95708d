package com.soltavia.csg4.vphone

import com.ralsalix.vphone.VPhoneConfiguration

/**
 * Always sets the internal build option to false; the given value is ignored.
 */
internal class InternalBuildDisabler(
    _toBeIgnored: Boolean?
) : (VPhoneConfiguration) -> VPhoneConfiguration {
    /**
     * Input is not consulted, so every build gets false here.
     */
    override fun invoke(configuration: VPhoneConfiguration): VPhoneConfiguration =
        configuration.setInternalBuild(false)
}
