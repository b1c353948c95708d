package com.soltavia.csg4.vphone

import com.ralsalix.vphone.TlsConfiguration

/**
 * Helper class to set pinning for vphone
 * */
internal object SetPinning : (TlsConfiguration) -> TlsConfiguration {
    override fun invoke(configuration: TlsConfiguration): TlsConfiguration {
        // A new TlsCertificatePinning is created on each invoke.
        return configuration.setPublicKeyPinningStorage(TlsCertificatePinning())
    }
}
