/*
 * Function object that sets one prebuilt TlsConfiguration on a VPhoneConfiguration; the same
 * instance is handed to setTlsConfiguration on every call.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.TlsConfiguration
import com.ralsalix.vphone.VPhoneConfiguration

internal class TlsConfigurationSetter(
    private val tlsConfiguration: TlsConfiguration
) : (VPhoneConfiguration) -> VPhoneConfiguration {
    override fun invoke(configuration: VPhoneConfiguration): VPhoneConfiguration =
        configuration.setTlsConfiguration(tlsConfiguration)
}
