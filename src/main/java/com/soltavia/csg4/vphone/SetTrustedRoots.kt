package com.soltavia.csg4.vphone

import com.ralsalix.vphone.CertificateList
import com.ralsalix.vphone.TlsConfiguration

/**
 * Helper class to set trusted root for server connections
 * */
internal class SetTrustedRoots(private val trustedRoots: CertificateList) :
    (TlsConfiguration) -> TlsConfiguration {
    override fun invoke(configuration: TlsConfiguration): TlsConfiguration {
        // The same CertificateList instance is passed to every configuration this is applied to.
        return configuration.setTrustedRoots(trustedRoots)
    }
}
