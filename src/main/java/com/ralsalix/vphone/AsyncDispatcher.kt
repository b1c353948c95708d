/*
 * Abstract dispatcher whose run can be written in Kotlin and invoked from native code. _lock
 * exposes the instance natively through a subclass carrying destruct and run callbacks.
 * _vtable_run_impl receives native task pointers and forwards them to run, and queue derives a
 * native AsyncQueue from any dispatcher.
 */
package com.ralsalix.vphone

internal abstract class AsyncDispatcher {
    var _weakSelf : Long
    constructor() {
        this._weakSelf = 0L
    }
    abstract fun run(task : AsyncTask)
    open fun _lock(): AsyncDispatcherFromC {
        // Reuse the live native object, or wrap this instance in a new native subclass
        val strongSelf = CSide.vphone_async_dispatcher_weak_lock(this._weakSelf)
        if (strongSelf == 0L) {
            val subclassSelf = CSide.vphone_async_dispatcher_subclass(CSide.ref(this), _vtable_destruct, _vtable_run)
            this._weakSelf = CSide.vphone_async_dispatcher_weak_ptr(subclassSelf)
            return AsyncDispatcherFromC(subclassSelf, false)
        }
        return AsyncDispatcherFromC(strongSelf, false)
    }
    open fun finalize() {
        CSide.vphone_async_dispatcher_weak_destruct(this._weakSelf)
    }
    companion object {
        var _vtable_destruct = CSide.prepare(AsyncDispatcher::class.java, "_vtable_destruct_impl", "(JJ)V")
        @JvmStatic fun _vtable_destruct_impl(ref : Long, context : Long) {
            CSide.unref(ref)
        }
        var _vtable_run = CSide.prepare(AsyncDispatcher::class.java, "_vtable_run_impl", "(JJJ)V")
        /**
         * The task is wrapped with retain true, so the Kotlin wrapper owns its own reference,
         * separate from the caller's.
         */
        @JvmStatic fun _vtable_run_impl(ref : Long, context : Long, task : Long) {
            (CSide.getref(ref) as AsyncDispatcher).run(AsyncTaskFromC(task, true))
        }
        /**
         * Calls _lock, which builds the native subclass the first time, or again after the
         * previous native object is gone.
         */
        @JvmStatic fun queue(dispatcher : AsyncDispatcher): AsyncQueue {
            return AsyncQueueFromC(CSide.vphone_async_dispatcher_queue(dispatcher._lock()._self), false)
        }
        
    }
}
