/*
 * Lets a Kotlin observer be handed to native code by lazily creating a native subclass whose
 * callbacks dispatch back to this instance. The native object holds a ref to the Kotlin object
 * until its destruct callback unrefs it, while the Kotlin side keeps only a weak pointer.
 */
package com.ralsalix.vphone

abstract class Observer {
    var _weakSelf: Long = 0;
    open fun _lock(): ObserverFromC {
        var locked = CSide.vphone_observer_weak_lock(_weakSelf)
        // Zero means no native object has been made yet or it is gone, so a new one is created;
        // either way each call returns a new wrapper.
        if (locked == 0L) {
            // No live native object yet: create a native subclass that dispatches back to this instance
            locked = CSide.vphone_observer_subclass(CSide.ref(this), _vtable_destruct, _vtable_onChanged)
            _weakSelf = CSide.vphone_observer_weak_ptr(locked)
            return ObserverFromC(locked, false)
        }
        return ObserverFromC(locked, false)
    }
    public open fun finalize() {
        CSide.vphone_observer_weak_destruct(_weakSelf)
    }
    public abstract fun onChanged()
    companion object {
        var _vtable_destruct: Long
        var _vtable_onChanged: Long
        init {
            _vtable_destruct = CSide.prepare(Observer::class.java, "_vtable_destruct_impl", "(JJ)V")
            _vtable_onChanged = CSide.prepare(Observer::class.java, "_vtable_onChanged_impl", "(JJ)V")
        }
        @JvmStatic
        fun _vtable_destruct_impl(ref: Long, arg: Long) {
            CSide.unref(ref)
        }
        @JvmStatic
        fun _vtable_onChanged_impl(ref: Long, arg: Long) {
            return (CSide.getref(ref) as Observer).onChanged()
        }
    }
}
