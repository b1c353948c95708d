/*
 * Result codes whose ordinals cross the native boundary, so their order matters.
 */
package com.ralsalix.vphone

enum class TlsValidationResultValue {
    VALID,
    REVOKED,
    INVALID,
    EXPIRED,
    UNAVAILABLE,
    EC_EXPLICIT,
    PINNED_PUBLIC_KEY_MISMATCH,
    TLS_ERROR;
}
