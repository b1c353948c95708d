/*
 * Kinds of parsed message, passed to native code as ordinals 0 to 2.
 */
package com.ralsalix.vphone

enum class SipMessageType {
    REQUEST,
    RESPONSE,
    ERROR,
}
