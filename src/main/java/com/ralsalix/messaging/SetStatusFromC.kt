/*
 * Wraps a native handle that this object owns: the constructor either adopts it or takes a new
 * reference, the getters read it, and finalize releases it.
 */
package com.ralsalix.messaging

class SetStatusFromC(ptr: Long, shouldRetain: Boolean) : SetStatus() {
    override fun _lock(): SetStatusFromC {
        return this
    }

    var _self: Long = 0
    open fun _retain(): Long {
        return CSide.messaging_setstatus_retain(_self)
    }

    override fun finalize() {
        CSide.messaging_setstatus_destruct(_lock()._self)
    }

    companion object {
    }

    init {
        _self = if (shouldRetain) CSide.messaging_setstatus_retain(ptr) else ptr
    }

    override fun getGuid(): Uuid {
        return UuidFromC(CSide.messaging_setstatus_get_guid(_lock()._self), false)
    }

    override fun getStatus(): MessageStatus {
        // The native status is used as an ordinal into MessageStatus, so an out-of-range value
        // throws.
        return MessageStatus.values()[CSide.messaging_setstatus_get_status(_lock()._self)]
    }
}
