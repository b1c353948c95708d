/*
 * Applies a fixed secondary CRL URL, supplied at construction, to a TLS configuration and returns
 * the call's result.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.TlsConfiguration

/**
 * Helper class to set second crl url
 * */
internal class SetSecondaryCrlUrl(private val secondaryCrlUrl: String) :
    (TlsConfiguration) -> TlsConfiguration {
    override fun invoke(configuration: TlsConfiguration): TlsConfiguration {
        return configuration.setSecondaryCrlUrl(secondaryCrlUrl)
    }
}
