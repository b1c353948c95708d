/*
 * Ways a call can end, each with a numeric code; fromCode maps a code back to its cause, and
 * getMissedCauses lists the causes counted as missed.
 */
package com.soltavia.csg4.services.call

enum class CsgDisconnectCause(val code: Int) {
    BUSY(0),
    CANCELLED(1),
    REJECTED(2),
    UNSUPPORTED_CRYPTO(3),
    UNSUPPORTED_CODECS(4),
    ANSWERED_ELSEWHERE(5),
    CALLEE_OFFLINE(6),
    LOST_CONNECTION(7),
    /**
     * Codes are not in declaration order: 11 and 12 come before 8.
     */
    CALL_DISCONNECT_TIMEOUT(11),
    CALL_DISCONNECT_NO_ANSWER(12),
    SUCCESS(8),
    UNKNOWN(9),
    FAILED_CALL(10);

    fun isMissed(): Boolean = getMissedCauses().contains(this)

    companion object {
        @JvmStatic
        fun fromCode(code: Int): CsgDisconnectCause = values().find { it.code == code }
            ?: UNKNOWN

        @JvmStatic
        fun getMissedCauses(): List<CsgDisconnectCause> =
            listOf(CANCELLED, CALL_DISCONNECT_NO_ANSWER, CALL_DISCONNECT_TIMEOUT, BUSY)
    }
}
