/*
 * Supplies one shared, stateless transform that switches a certificate revocation strategy's
 * validation method to disabled.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.CertificateRevocationStrategy
import com.ralsalix.vphone.ValidationMethod

/**
 * Helper class to disable certificate revocation validation on vphone
 * */
internal object DisableCertificateValidation :
    (CertificateRevocationStrategy) -> CertificateRevocationStrategy {
    override fun invoke(strategy: CertificateRevocationStrategy): CertificateRevocationStrategy {
        // Hands back whatever setValidationMethod returns, so callers keep chaining on that
        // result.
        return strategy.setValidationMethod(ValidationMethod.DISABLED)
    }
}
