/*
 * Holds a native wrapped binary handle. unwrap gets the bytes from CSide and converts them with
 * BinaryUtils.data, and finalization passes the handle to the destruct call.
 */
package com.ralsalix.vphone

class WrappedBinaryFromC(self: Long, retain: Boolean) : WrappedBinary() {
    var _self: Long

    init { 
        this._self = if (retain) CSide.vphone_wrappedbinary_retain(self) else self 
    }

    fun _retain(): Long {
        return CSide.vphone_wrappedbinary_retain(_self)
    }

    override fun finalize() {
        CSide.vphone_wrappedbinary_destruct(_lock()._self)
    }

    override fun unwrap(): ByteArray {
        val self = _lock()._self
        return BinaryUtils.data(CSide.vphone_wrappedbinary_unwrap(self), true)
    }

    override fun _lock(): WrappedBinaryFromC {
        return this
    }

    companion object {
    }
}
