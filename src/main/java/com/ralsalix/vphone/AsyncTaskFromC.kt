/*
 * Native-backed task: run and waitMicros call the native implementation, and finalize releases the
 * reference this wrapper owns.
 */
package com.ralsalix.vphone

class AsyncTaskFromC : AsyncTask {
    var _self : Long
    /**
     * retain false adopts ptr, as _lock does with pointers the native call has already retained;
     * true takes a new reference.
     */
    internal constructor(ptr : Long, retain : Boolean) {
        this._self = ptr
        if (retain) this._self = CSide.vphone_async_task_retain(this._self)
    }
    fun _retain(): Long {
        return CSide.vphone_async_task_retain(this._self)
    }
    override fun finalize() {
        CSide.vphone_async_task_destruct(this._lock()._self)
    }
    override fun run() {
        CSide.vphone_async_task_run(this._lock()._self)
    }
    override fun waitMicros(): Long {
        return CSide.vphone_async_task_wait_micros(this._lock()._self)
    }
    override fun _lock(): AsyncTaskFromC {
    
        return this
    
    }
    
    companion object {
    }
}
