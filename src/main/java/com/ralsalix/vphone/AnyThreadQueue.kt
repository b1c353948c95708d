/*
 * Lets a Kotlin object be handed to native code as an any-thread queue. The object keeps only a
 * weak native pointer. _lock upgrades that pointer, or builds a native subclass holding a CSide
 * handle to this object, and native code drops that handle through _vtable_destruct.
 */
package com.ralsalix.vphone

internal abstract class AnyThreadQueue {
    var _weakSelf : Long
    constructor() {
        this._weakSelf = 0L
    }
    open fun _lock(): AnyThreadQueueFromC {
        // Reuse the live native object, or wrap this instance in a new native subclass
        val strongSelf = CSide.vphone_anythreadqueue_weak_lock(this._weakSelf)
        if (strongSelf == 0L) {
            val subclassSelf = CSide.vphone_anythreadqueue_subclass(CSide.ref(this), _vtable_destruct)
            this._weakSelf = CSide.vphone_anythreadqueue_weak_ptr(subclassSelf)
            return AnyThreadQueueFromC(subclassSelf, false)
        }
        return AnyThreadQueueFromC(strongSelf, false)
    }
    open fun finalize() {
        CSide.vphone_anythreadqueue_weak_destruct(this._weakSelf)
    }
    companion object {
        /**
         * Native destruction of the subclass calls this to release the handle taken in _lock.
         */
        var _vtable_destruct = CSide.prepare(AnyThreadQueue::class.java, "_vtable_destruct_impl", "(JJ)V")
        @JvmStatic fun _vtable_destruct_impl(ref : Long, context : Long) {
            CSide.unref(ref)
        }
        @JvmStatic fun create(): AsyncQueue {
            return AsyncQueueFromC(CSide.vphone_anythreadqueue_create(), false)
        }
        
    }
}
