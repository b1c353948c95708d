/*
 * Function object that passes one fixed inactive-call timeout, unchecked, to
 * setInactiveCallTimeout on a VPhoneConfiguration.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.VPhoneConfiguration

internal class InactiveCallTimeoutSetter(
    private val timeout: Int
) : (VPhoneConfiguration) -> VPhoneConfiguration {
    override fun invoke(configuration: VPhoneConfiguration): VPhoneConfiguration =
        configuration.setInactiveCallTimeout(timeout)
}
