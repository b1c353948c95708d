package com.ralsalix.vphone

/** Security states of a call */
public enum class CallSecureState() {
    /**
     * Secured with Suite B
     */
    SUITEB,
    /**
     * Secured with Suite B using a new certificate
     */
    SUITEB_NEW_CERTIFICATE,
    /**
     * With secure real-time Protocol
     */
    SRTP,
    /**
     * The call is handshaking
     */
    HANDSHAKING,
    /**
     * Error in security
     */
    SECURE_ERROR
}
