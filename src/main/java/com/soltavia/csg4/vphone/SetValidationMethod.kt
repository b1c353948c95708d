/*
 * Bridges the app's own TLS validation method setting to the library's revocation strategy by
 * converting it before applying it.
 */
package com.soltavia.csg4.vphone

import com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation.TlsValidationMethod
import com.ralsalix.vphone.CertificateRevocationStrategy

/**
 * Helper class to set validation method on vphone
 * */
internal class SetValidationMethod(private val validationMethod: TlsValidationMethod) :
    (CertificateRevocationStrategy) -> CertificateRevocationStrategy {

    override fun invoke(strategy: CertificateRevocationStrategy): CertificateRevocationStrategy {
        // toValidationMethod converts the app's enum into the library's ValidationMethod at each
        // invocation.
        return strategy.setValidationMethod(validationMethod.toValidationMethod())
    }
}
