package com.soltavia.csg4.vphone

import com.ralsalix.vphone.TlsConfiguration

/**
 * Helper class to set primary url for crl
 * */
internal class SetPrimaryCrlUrl(private val primaryCrlUrl: String) : (TlsConfiguration) -> TlsConfiguration {
    override fun invoke(configuration: TlsConfiguration): TlsConfiguration {
        // The URL string is passed through as given.
        return configuration.setPrimaryCrlUrl(primaryCrlUrl)
    }
}
