/*
 * Wraps a native handle as an EnforcedFeaturesNotification; isPinlockEnforced forwards to native
 * code, and finalize destructs _self.
 */
package com.ralsalix.vphone

class EnforcedFeaturesNotificationFromC(handle: Long, retain: Boolean) :
    EnforcedFeaturesNotification() {

    override fun _lock(): EnforcedFeaturesNotificationFromC {
        return this
    }

    override fun isPinlockEnforced(): Boolean {
        return CSide.vphone_enforcedfeaturesnotification_is_pinlock_enforced(
                _lock()._self
            )
    }

    fun _retain(): Long {
        return CSide.vphone_enforcedfeaturesnotification_retain(_self)
    }

    /**
     * A true retain value retains the handle first; false uses it as given.
     */
    var _self: Long = if (retain) CSide.vphone_enforcedfeaturesnotification_retain(handle) else handle

    override fun finalize() {
        CSide.vphone_enforcedfeaturesnotification_destruct(_lock()._self)
    }

    companion object
}
