/*
 * Holds the user's TLS validation choice and converts it to ValidationMethod; OCSP becomes
 * OCSP_ONLY, and DISABLED falls to DISABLED.
 */
package com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation

import com.ralsalix.vphone.ValidationMethod

enum class TlsValidationMethod {
    OCSP,
    OCSP_CRL,
    DISABLED;

    fun toValidationMethod() = when (this) {
        OCSP -> ValidationMethod.OCSP_ONLY
        OCSP_CRL -> ValidationMethod.OCSP_CRL
        else -> ValidationMethod.DISABLED
    }
}
