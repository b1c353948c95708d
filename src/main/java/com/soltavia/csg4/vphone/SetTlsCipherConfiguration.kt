/*
 * Places a cipher configuration, produced by a functional builder, onto a TLS configuration.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.TlsCipherConfiguration
import com.ralsalix.vphone.TlsConfiguration

/**
 * Helper class to set cipher configuration
 * */
internal class SetTlsCipherConfiguration(private val cipherConfigurationBuilder: FunctionalConfigurationBuilder<TlsCipherConfiguration>) :
    (TlsConfiguration) -> TlsConfiguration {

    override fun invoke(configuration: TlsConfiguration): TlsConfiguration {
        // The builder's value is read at invoke time, so it reflects whatever the builder holds
        // when this transform is applied.
        return configuration.setTlsCipherConfiguration(cipherConfigurationBuilder.value)
    }
}
