/*
 * Native-backed dispatcher that owns one reference to its pointer and forwards run to
 * vphone_async_dispatcher_run.
 */
package com.ralsalix.vphone

internal class AsyncDispatcherFromC : AsyncDispatcher {
    var _self : Long
    internal constructor(ptr : Long, retain : Boolean) {
        this._self = ptr
        if (retain) this._self = CSide.vphone_async_dispatcher_retain(this._self)
    }
    fun _retain(): Long {
        return CSide.vphone_async_dispatcher_retain(this._self)
    }
    override fun finalize() {
        CSide.vphone_async_dispatcher_destruct(this._lock()._self)
    }
    override fun run(task : AsyncTask) {
        // task._lock() yields a native pointer even for a Kotlin-implemented task, so native code
        // can call back into it.
        CSide.vphone_async_dispatcher_run(this._lock()._self, task._lock()._self)
    }
    override fun _lock(): AsyncDispatcherFromC {
    
        return this
    
    }
    
    companion object {
    }
}
