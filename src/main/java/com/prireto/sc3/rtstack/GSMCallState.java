package com.prireto.sc3.rtstack;

/**
 * All possible call states for GSM call service
 */
public enum GSMCallState {
    /**
     * Maps to CALL_STATE_RINGING.
     */
    RINGING,
    /**
     * Maps to CALL_STATE_OFFHOOK.
     */
    IN_CALL,
    /**
     * Maps to CALL_STATE_IDLE; also the initial state.
     */
    RELEASED
}
