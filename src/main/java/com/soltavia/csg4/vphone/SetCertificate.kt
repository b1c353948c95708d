package com.soltavia.csg4.vphone

import com.ralsalix.vphone.TlsConfiguration

/**
 * Helper class used to set the user certificate for tls
 * */
internal class SetCertificate(private val certificate: String) :
    (TlsConfiguration) -> TlsConfiguration {

    override fun invoke(configuration: TlsConfiguration): TlsConfiguration {
        // The certificate string is passed to setCert as given.
        return configuration.setCert(certificate)
    }
}
