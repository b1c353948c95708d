/*
 * Lets Kotlin code tell native callers whether a PIN lock is enforced. _lock builds a native
 * subclass on demand, and its callback table calls isPinlockEnforced on this object through its
 * CSide ref. The destruct callback releases that ref. _weakSelf keeps a weak pointer so later
 * _lock calls reuse the native object while it lives.
 */
package com.ralsalix.vphone

abstract class EnforcedFeaturesNotification {


    /**
     * Unlike DnsResolver, no queue is needed here. A zero from weak_lock means there is no live
     * native object, so a new one is built and its weak pointer is stored.
     */
    open fun _lock(): EnforcedFeaturesNotificationFromC {
        val ptr = CSide.vphone_enforcedfeaturesnotification_weak_lock(_weakSelf)
        if (ptr == 0L) {
            return EnforcedFeaturesNotificationFromC(
                CSide.vphone_enforcedfeaturesnotification_subclass(
                    CSide.ref(this),
                    _vtable_destruct,
                    _vtable_isPinlockEnforced
                ), false
            ).also { self ->
                _weakSelf = CSide.vphone_enforcedfeaturesnotification_weak_ptr(self._self)
            }
        } else
            return EnforcedFeaturesNotificationFromC(ptr, false)
    }

    open fun finalize() {
        CSide.vphone_enforcedfeaturesnotification_weak_destruct(_weakSelf)
    }

    abstract fun isPinlockEnforced(): Boolean

    var _weakSelf: Long = 0L

    companion object {

        @Suppress("UNUSED_PARAMETER")

        var _vtable_destruct = CSide.prepare(
            EnforcedFeaturesNotification::class.java, "_vtable_destruct_impl", "(JJ)V")
        @JvmStatic
        fun _vtable_destruct_impl(ref: Long, ctx: Long) {
            CSide.unref(ref)
        }

        var _vtable_isPinlockEnforced = CSide.prepare(
            EnforcedFeaturesNotification::class.java,
            "_vtable_isPinlockEnforced_impl",
            "(JJ)Z")
        @JvmStatic
        fun _vtable_isPinlockEnforced_impl(ref: Long, ctx: Long) : Boolean {
            return (CSide.getref(ref) as EnforcedFeaturesNotification).isPinlockEnforced()
        }
    }

}
