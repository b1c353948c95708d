/*
 * Extension functions that turn the vphone library's call-ending statuses and call states into the
 * app's own enums. Both are exhaustive when expressions, so a new library constant fails to
 * compile until it is mapped.
 */
package com.soltavia.csg4.services.call

import com.ralsalix.vphone.CallEndingStatus
import com.ralsalix.vphone.CallStateState

fun CallEndingStatus.toCsgDisconnectCause(): CsgDisconnectCause = when (this) {
    CallEndingStatus.BUSY -> CsgDisconnectCause.BUSY
    CallEndingStatus.CANCELED_CALL -> CsgDisconnectCause.CANCELLED
    CallEndingStatus.FAILED_CALL -> CsgDisconnectCause.FAILED_CALL
    // MISSED_CALL becomes the timeout cause, which getMissedCauses includes, so an incoming call
    // ending this way counts as missed.
    CallEndingStatus.MISSED_CALL -> CsgDisconnectCause.CALL_DISCONNECT_TIMEOUT
    CallEndingStatus.NO_ANSWER -> CsgDisconnectCause.CALL_DISCONNECT_NO_ANSWER
    CallEndingStatus.CONTACT_UNAVAILABLE -> CsgDisconnectCause.CALLEE_OFFLINE
    CallEndingStatus.REJECTED_CALL -> CsgDisconnectCause.REJECTED
    CallEndingStatus.SUCCESSFUL_CALL -> CsgDisconnectCause.SUCCESS
}

fun CallStateState.toCsgCallState(): CsgCallState = when (this) {
    CallStateState.CALLING -> CsgCallState.CONTACTING
    CallStateState.RINGING -> CsgCallState.RINGING
    CallStateState.CONNECTING -> CsgCallState.CONNECTING
    CallStateState.SECURING -> CsgCallState.SECURING
    // CONFIRMED becomes IN_CALL, the state on which CsgCallStateChangeHandler takes the Wi-Fi lock
    // and shows an incoming call's screen.
    CallStateState.CONFIRMED -> CsgCallState.IN_CALL
    CallStateState.DISCONNECTED -> CsgCallState.DISCONNECTED
    CallStateState.RECONNECTING -> CsgCallState.RECONNECTING
}
