/*
 * Base for queues. _lock has no default, so a subclass must already hold a native pointer to
 * supply it.
 */
package com.ralsalix.vphone

abstract class AsyncQueue {
    var _weakSelf : Long
    constructor() {
        this._weakSelf = 0L
    }
    abstract fun _lock(): AsyncQueueFromC
    open fun finalize() {
        CSide.vphone_async_queue_weak_destruct(this._weakSelf)
    }
    companion object {
    }
}
