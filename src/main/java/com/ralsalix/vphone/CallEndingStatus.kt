package com.ralsalix.vphone

/** How a call ended */
public enum class CallEndingStatus() {
    /**
     * Busy
     */
    BUSY,
    /**
     * No one answered
     */
    NO_ANSWER,
    /**
     * The contact is unavailable
     */
    CONTACT_UNAVAILABLE,
    /**
     * If the call has finished successfully
     */
    SUCCESSFUL_CALL,
    /**
     * Missed call
     */
    MISSED_CALL,
    /**
     * Rejected call
     */
    REJECTED_CALL,
    /**
     * Failed call
     */
    FAILED_CALL,
    /**
     * Cancelled call
     */
    CANCELED_CALL
}
