/*
 * Lists the certificate revocation checking modes: OCSP only, OCSP with CRL, or disabled.
 */
package com.ralsalix.vphone

enum class ValidationMethod {
  OCSP_ONLY,

  OCSP_CRL,

  DISABLED
}
