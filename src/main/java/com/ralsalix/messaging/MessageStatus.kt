package com.ralsalix.messaging

//status of a message
enum class MessageStatus {
    /**
     * Ordinals cross to native code, so keep this order unchanged.
     */
    PENDING,
    SENT,
    DELIVERED,
    READ,
    UNREAD,
    CRYPTOERROR,
    ERROR,
    EXPIRED
}
