/*
 * Call phases shared with native code by ordinal, so CALLING is 0 and DISCONNECTED 6.
 */
package com.ralsalix.vphone

enum class CallStateState {
    CALLING,
    RINGING,
    CONNECTING,
    SECURING,
    CONFIRMED,
    RECONNECTING,
    DISCONNECTED
}
