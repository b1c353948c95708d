/*
 * Three status outcomes; declaration order fixes their ordinals 0 to 2.
 */
package com.ralsalix.vphone

enum class SipStatusCode {
    PROXY_AUTHENTICATION_REQUIRED,
    SERVICE_UNAVAILABLE,
    UNKNOWN,
}
