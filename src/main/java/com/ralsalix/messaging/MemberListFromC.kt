/*
 * Wraps a native member-list pointer and forwards each call to native through it, turning returned
 * pointers into wrappers and ordinals into MemberPermission values.
 */
package com.ralsalix.messaging

class MemberListFromC(ptr: Long, retain: Boolean): MemberList() {
    companion object {
    }

    var _self: Long

    override fun get(arg1: Long, observer: Observer): Contact {
        val ptr = CSide.messaging_memberlist_get(
                _lock()._self, arg1, observer._lock()._self
        )
        return ContactFromC(ptr, false)
    }

    override fun permission(arg1: Long): MemberPermission {
        val ptr = CSide.messaging_memberlist_permission(
                _lock()._self, arg1
        )
        // The native result is an ordinal, so 1 gives MEMBER; a value outside 0..2 throws.
        return MemberPermission.values()[ptr]
    }

    override fun size(): Long {
        val ptr = CSide.messaging_memberlist_size(
                _lock()._self
        )
        return ptr
    }

    override fun stopObservation() {
        CSide.messaging_memberlist_stop_observation(
                _lock()._self
        )
    }

    /**
     * Already native-backed, so no subclass is built and calls use _self directly.
     */
    override fun _lock(): MemberListFromC {
        return this
    }

    fun _retain(): Long {
        return CSide.messaging_memberlist_retain(_self)
    }

    /**
     * Replaces the base finalize, so the weak destructor is not called here; only the held pointer
     * is released.
     */
    override fun finalize() {
        CSide.messaging_memberlist_destruct(_lock()._self)
    }


    /**
     * With retain true a new reference is taken; with false the given pointer is adopted as is.
     */
    init {
        if (retain) {
            _self = CSide.messaging_memberlist_retain(ptr)
        } else {
            _self = ptr
        }}
}
