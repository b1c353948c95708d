/*
 * Carries a message status update, made of a GUID and a MessageStatus, across the native boundary.
 * _lock registers a Kotlin implementation as a native subclass, and native code then reads its
 * values through the getGuid and getStatus callbacks.
 */
package com.ralsalix.messaging

public abstract class SetStatus {
    public abstract fun getGuid(): Uuid
    public abstract fun getStatus(): MessageStatus
    companion object {
        public var _vtable_destruct: Long = CSide.prepare(SetStatus::class.java, "_vtable_destruct_impl", "(JJ)V")
        @JvmStatic
        public fun _vtable_destruct_impl(_handle: Long, _context: Long) { CSide.unref(_handle) }
        public var _vtable_getGuid: Long = CSide.prepare(SetStatus::class.java, "_vtable_getGuid_impl", "(JJ)J")
        @JvmStatic
        public fun _vtable_getGuid_impl(_handle: Long, _context: Long): Long { return (CSide.getref(_handle) as SetStatus).getGuid()._lock()._retain() }
        public var _vtable_getStatus: Long = CSide.prepare(SetStatus::class.java, "_vtable_getStatus_impl", "(JJ)I")
        @JvmStatic
        public fun _vtable_getStatus_impl(_handle: Long, _context: Long): Int { return (CSide.getref(_handle) as SetStatus).getStatus().ordinal }
    }
    public var _weakSelf: Long = 0
    // Returns a native handle; on first use a native subclass bound to this object is created.
    public open fun _lock(): SetStatusFromC {
        val _old = CSide.messaging_setstatus_weak_lock(_weakSelf)
        if (_old == 0L) {
            val _new = CSide.messaging_setstatus_subclass(
                CSide.ref(this),
                _vtable_destruct,
                _vtable_getGuid,
                _vtable_getStatus
            )
            _weakSelf = CSide.messaging_setstatus_weak_ptr(_new)
            return SetStatusFromC(_new, false)
        }
        else {
            return SetStatusFromC(_old, false)
        }
    }
    public open fun finalize() {
        CSide.messaging_setstatus_weak_destruct(_weakSelf)
    }
}
