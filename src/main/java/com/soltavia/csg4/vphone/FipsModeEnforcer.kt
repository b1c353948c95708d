/*
 * Stateless singleton that always sets FIPS mode enforcement to true on the given
 * VPhoneConfiguration.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.VPhoneConfiguration

internal object FipsModeEnforcer : (VPhoneConfiguration) -> VPhoneConfiguration {
    override fun invoke(configuration: VPhoneConfiguration): VPhoneConfiguration =
        configuration.setFipsModeEnforced(true)
}
