/*
 * Lets a pending message cross the native boundary. _lock registers a Kotlin implementation as a
 * native subclass whose stopObservation and get callbacks dispatch back to it, and the wrapper it
 * returns carries the native pointer.
 */
package com.ralsalix.messaging

public abstract class PendingMessage {
    public abstract fun get(): Message
    public abstract fun stopObservation(): Unit
    companion object {
        public var _vtable_destruct: Long = CSide.prepare(PendingMessage::class.java, "_vtable_destruct_impl", "(JJ)V")
        @JvmStatic
        public fun _vtable_destruct_impl(_handle: Long, _context: Long) { CSide.unref(_handle) }
        public var _vtable_stopObservation: Long = CSide.prepare(PendingMessage::class.java, "_vtable_stopObservation_impl", "(JJ)V")
        @JvmStatic
        public fun _vtable_stopObservation_impl(_handle: Long, _context: Long): Unit { return (CSide.getref(_handle) as PendingMessage).stopObservation() }
        public var _vtable_get: Long = CSide.prepare(PendingMessage::class.java, "_vtable_get_impl", "(JJ)J")
        @JvmStatic
        public fun _vtable_get_impl(_handle: Long, _context: Long): Long { return (CSide.getref(_handle) as PendingMessage).get()._lock()._retain() }
    }
    public var _weakSelf: Long = 0
    // Returns a native handle; on first use a native subclass bound to this object is created.
    public open fun _lock(): PendingMessageFromC {
        val _old = CSide.messaging_pendingmessage_weak_lock(_weakSelf)
        // A zero from weak_lock is treated as nothing to reuse, which covers the first call while
        // _weakSelf is still 0; otherwise the existing native object is wrapped.
        if (_old == 0L) {
            val _new = CSide.messaging_pendingmessage_subclass(
                CSide.ref(this),
                _vtable_destruct,
                _vtable_stopObservation,
                _vtable_get
            )
            _weakSelf = CSide.messaging_pendingmessage_weak_ptr(_new)
            return PendingMessageFromC(_new, false)
        }
        else {
            return PendingMessageFromC(_old, false)
        }
    }
    public open fun finalize() {
        CSide.messaging_pendingmessage_weak_destruct(_weakSelf)
    }
}
