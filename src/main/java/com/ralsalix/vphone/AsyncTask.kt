/*
 * Abstract task with run and waitMicros that native code can call back into. _lock wraps the
 * instance in a native subclass holding a CSide handle and three callbacks. Native code invokes
 * run and waitMicros through those callbacks, and destruct releases the handle.
 */
package com.ralsalix.vphone

abstract class AsyncTask {
    var _weakSelf : Long
    constructor() {
        this._weakSelf = 0L
    }
    abstract fun run()
    abstract fun waitMicros(): Long
    open fun _lock(): AsyncTaskFromC {
        // Reuse the live native object, or wrap this instance in a new native subclass
        val strongSelf = CSide.vphone_async_task_weak_lock(this._weakSelf)
        if (strongSelf == 0L) {
            val subclassSelf = CSide.vphone_async_task_subclass(CSide.ref(this), _vtable_destruct, _vtable_run, _vtable_waitMicros)
            this._weakSelf = CSide.vphone_async_task_weak_ptr(subclassSelf)
            return AsyncTaskFromC(subclassSelf, false)
        }
        return AsyncTaskFromC(strongSelf, false)
    }
    open fun finalize() {
        CSide.vphone_async_task_weak_destruct(this._weakSelf)
    }
    companion object {
        var _vtable_destruct = CSide.prepare(AsyncTask::class.java, "_vtable_destruct_impl", "(JJ)V")
        @JvmStatic fun _vtable_destruct_impl(ref : Long, context : Long) {
            CSide.unref(ref)
        }
        /**
         * The context argument is unused; the handle alone locates the Kotlin task.
         */
        var _vtable_run = CSide.prepare(AsyncTask::class.java, "_vtable_run_impl", "(JJ)V")
        @JvmStatic fun _vtable_run_impl(ref : Long, context : Long) {
            (CSide.getref(ref) as AsyncTask).run()
        }
        /**
         * (JJ)J takes the handle and context and returns the Long from waitMicros directly to
         * native code.
         */
        var _vtable_waitMicros = CSide.prepare(AsyncTask::class.java, "_vtable_waitMicros_impl", "(JJ)J")
        @JvmStatic fun _vtable_waitMicros_impl(ref : Long, context : Long): Long {
            return (CSide.getref(ref) as AsyncTask).waitMicros()
        }
        
    }
}
