/*
 * Installs a revocation strategy on a TLS configuration, taking the strategy from a functional
 * builder whose composed result is read at application time.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.CertificateRevocationStrategy
import com.ralsalix.vphone.TlsConfiguration

/**
 * Helper class to set revocation strategy of vphone
 * */
internal class SetRevocationStrategy(
    private val revocationStrategyBuilder: FunctionalConfigurationBuilder<CertificateRevocationStrategy>
) : (TlsConfiguration) -> TlsConfiguration {

    override fun invoke(configuration: TlsConfiguration): TlsConfiguration {
        // The builder's value is read only when this runs, not at construction.
        return configuration.setCertificateRevocationStrategy(revocationStrategyBuilder.value)
    }
}
