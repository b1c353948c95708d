/*
 * Owns one reference to a native async queue, either taken or adopted at construction, and
 * releases it in finalize.
 */
package com.ralsalix.vphone

class AsyncQueueFromC : AsyncQueue {
    var _self : Long
    internal constructor(ptr : Long, retain : Boolean) {
        this._self = ptr
        if (retain) this._self = CSide.vphone_async_queue_retain(this._self)
    }
    /**
     * Returns an extra reference for native callers and leaves this wrapper's own reference in
     * place.
     */
    fun _retain(): Long {
        return CSide.vphone_async_queue_retain(this._self)
    }
    override fun finalize() {
        CSide.vphone_async_queue_destruct(this._lock()._self)
    }
    override fun _lock(): AsyncQueueFromC {
    
        return this
    
    }
    
    companion object {
    }
}
