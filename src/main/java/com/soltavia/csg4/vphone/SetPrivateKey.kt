package com.soltavia.csg4.vphone

import com.ralsalix.vphone.TlsConfiguration

/**
 * Helper class used to set private key for tls
 * */
internal class SetPrivateKey(private val privateKey: String) : (TlsConfiguration) -> TlsConfiguration {

    override fun invoke(configuration: TlsConfiguration): TlsConfiguration {
        // The key string is passed to setPvtKey as given.
        return configuration.setPvtKey(privateKey)
    }
}
