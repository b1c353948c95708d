/*
 * Lets native code call a Kotlin factory: _lock builds or revives a native subclass whose create
 * callback reaches _vtable_create_impl. Its other callback drops the ref to this object.
 */
package com.ralsalix.vphone

abstract class OpaqueValueFactory {
    var _weakSelf: Long = 0;
    open fun _lock(): OpaqueValueFactoryFromC {
        var locked = CSide.vphone_opaquevaluefactory_weak_lock(_weakSelf)
        if (locked == 0L) {
            // No live native object yet: create a native subclass that dispatches back to this instance
            locked = CSide.vphone_opaquevaluefactory_subclass(CSide.ref(this), _vtable_destruct, _vtable_create)
            _weakSelf = CSide.vphone_opaquevaluefactory_weak_ptr(locked)
            return OpaqueValueFactoryFromC(locked, false)
        }
        return OpaqueValueFactoryFromC(locked, false)
    }
    public open fun finalize() {
        CSide.vphone_opaquevaluefactory_weak_destruct(_weakSelf)
    }
    public abstract fun create(): OpaqueValue
    companion object {
        var _vtable_destruct: Long
        var _vtable_create: Long
        init {
            _vtable_destruct = CSide.prepare(OpaqueValueFactory::class.java, "_vtable_destruct_impl", "(JJ)V")
            _vtable_create = CSide.prepare(OpaqueValueFactory::class.java, "_vtable_create_impl", "(JJ)J")
        }
        @JvmStatic
        fun _vtable_destruct_impl(ref: Long, arg: Long) {
            CSide.unref(ref)
        }
        @JvmStatic
        fun _vtable_create_impl(ref: Long, arg: Long): Long {
            // create() may return a Kotlin value or a native wrapper, and _lock turns either into
            // an OpaqueValueFromC. _retain then hands native code a reference of its own, so that
            // wrapper can still release its own reference in finalize.
            return (CSide.getref(ref) as OpaqueValueFactory).create()._lock()._retain()
        }
    }
}
