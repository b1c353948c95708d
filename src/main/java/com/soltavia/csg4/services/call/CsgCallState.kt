/*
 * Lists call phases in enum order. isActiveState is true for all but DISCONNECTING, DISCONNECTED
 * and UNKNOWN, and it builds its list on each read.
 */
package com.soltavia.csg4.services.call

enum class CsgCallState {
    CONTACTING,
    INITIATED,
    RINGING,
    CONNECTING,
    SECURING,
    RECONNECTING,
    IN_CALL,
    DISCONNECTING,
    DISCONNECTED,
    UNKNOWN;

    val isActiveState : Boolean get() =
        listOf(
            CONTACTING,
            INITIATED,
            RINGING,
            CONNECTING,
            SECURING,
            RECONNECTING,
            IN_CALL).contains(this)
}
