/*
 * Carries one boolean and applies it to a revocation strategy, setting whether connections may
 * proceed when revocation validation cannot be performed.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.CertificateRevocationStrategy

/**
 * Helper class to set allow connection when unavailable
 * */
internal class SetAllowConnectionWhenUnavailable(private val allowUnavailable: Boolean) :
    (CertificateRevocationStrategy) -> CertificateRevocationStrategy {
    override fun invoke(strategy: CertificateRevocationStrategy): CertificateRevocationStrategy {
        // The stored flag passes through as given; true and false both reach the strategy.
        return strategy.allowConnectionWhenValidationIsUnavailable(allowUnavailable)
    }
}
