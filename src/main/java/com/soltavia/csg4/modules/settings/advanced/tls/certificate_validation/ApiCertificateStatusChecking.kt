package com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation

/**
 * API-level enum for OCSP/CRL status checking.
 */
enum class ApiCertificateStatusChecking(val value: String) {

    /**
     * The `value` strings are the API wire form; fromValue matches them exactly and
     * case-sensitively, so renaming one changes which entry an incoming string resolves to.
     */
    OCSP_ONLY("ocsp_only"),
    OCSP_CRL("ocsp_crl"),
    OPTIONAL("optional"),
    DISABLED("disabled");

    /**
     * Converts this API value to the corresponding [TlsValidationMethod],
     * or `null` if no direct mapping exists ([OPTIONAL]).
     */
    fun toFedTlsValidationMethod(): TlsValidationMethod? = when (this) {
        OCSP_ONLY -> TlsValidationMethod.OCSP
        OCSP_CRL -> TlsValidationMethod.OCSP_CRL
        // Callers must handle null here, unlike the other three entries.
        OPTIONAL -> null
        DISABLED -> TlsValidationMethod.DISABLED
    }

    companion object {
        /** Unknown values fall back to [OCSP_ONLY]. */
        fun fromValue(value: String): ApiCertificateStatusChecking =
            values().find { it.value == value } ?: OCSP_ONLY
    }
}
