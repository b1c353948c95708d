/*
 * Uuid backed directly by a native handle it owns: _lock returns itself, the getters query the
 * native object, and finalize releases the handle.
 */
package com.ralsalix.messaging

class UuidFromC(ptr: Long, shouldRetain: Boolean) : Uuid() {
    override fun _lock(): UuidFromC {
        return this
    }

    var _self: Long = 0
    open fun _retain(): Long {
        return CSide.messaging_uuid_retain(_self)
    }

    override fun finalize() {
        CSide.messaging_uuid_destruct(_lock()._self)
    }

    companion object {
    }

    init {
        _self = if (shouldRetain) CSide.messaging_uuid_retain(ptr) else ptr
    }

    override fun isEmpty(): Boolean {
        return CSide.messaging_uuid_is_empty(_lock()._self)
    }

    override val string: String
        get() {
            // The native call returns a fresh string handle, so c_str is told to free it after
            // decoding.
            return StringUtils.c_str(CSide.messaging_uuid_get_string(_lock()._self), true)
        }
}
