package com.soltavia.csg4.vphone

import com.ralsalix.vphone.TlsConfiguration

/**
 * Helper class to set ocsp responder url for vphone
 * */
internal class SetOcspResponderUrl(private val ocspResponderUrl: String) :
    (TlsConfiguration) -> TlsConfiguration {
    /**
     * The URL string is passed through as given, with no checks made here.
     */
    override fun invoke(configuration: TlsConfiguration): TlsConfiguration {
        return configuration.setOcspResponderUrl(ocspResponderUrl)
    }
}
