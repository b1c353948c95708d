/*
 * Wraps a native platform handle. createAsyncQueue returns the native queue as an AsyncQueueFromC,
 * and finalize destructs the handle in _self.
 */
package com.ralsalix.vphone

class PlatformFromC: Platform {

    var _self: Long = 0

    constructor(self: Long, retain: Boolean) {
        _self = if (retain) CSide.vphone_platform_retain(self) else self
    }

    fun _retain(): Long {
        return CSide.vphone_platform_retain(this._self)
    }

    override fun createAsyncQueue(): AsyncQueue {
        // The new queue handle is adopted with retain false, so the wrapper takes over the
        // reference that native code returned.
        return AsyncQueueFromC(CSide.vphone_platform_create_async_queue(this._lock()._self), false)
    }

    override fun finalize() {
        CSide.vphone_platform_destruct(this._lock()._self)
    }

    override fun _lock(): PlatformFromC {
        return this
    }

    companion object
}
