package com.soltavia.csg4.services.purchase

/**
 * Whether the user holds a subscription, as far as Google Play Billing has answered.
 */
enum class PurchaseStatus {
    /**
     * No answer yet. This is not the same as NOT_PURCHASED.
     */
    UNKNOWN,
    PURCHASED,
    NOT_PURCHASED,
    UNAVAILABLE
}
