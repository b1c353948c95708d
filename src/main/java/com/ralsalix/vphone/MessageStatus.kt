/*
 * Message delivery states, exchanged with native code by ordinal, so order matters.
 */
package com.ralsalix.vphone

enum class MessageStatus {
    READ,
    UNREAD,
    DELIVERED,
    CRYPTO_FAILURE,
    SENT,
    EXPIRED,
    UNSUPPORTED,
}
