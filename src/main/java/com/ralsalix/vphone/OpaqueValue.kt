/*
 * Exposes a Kotlin OpaqueValue to native code through a native subclass created on first _lock. A
 * weak pointer is kept here and a strong ref to this object on the native side. Native reads of
 * the value go through _vtable_value_impl, whose (JJ)J signature returns the Long from value().
 */
package com.ralsalix.vphone

abstract class OpaqueValue {
    var _weakSelf: Long = 0;
    open fun _lock(): OpaqueValueFromC {
        var locked = CSide.vphone_opaquevalue_weak_lock(_weakSelf)
        if (locked == 0L) {
            // No live native object yet: create a native subclass that dispatches back to this instance
            locked = CSide.vphone_opaquevalue_subclass(CSide.ref(this), _vtable_destruct, _vtable_value)
            _weakSelf = CSide.vphone_opaquevalue_weak_ptr(locked)
            return OpaqueValueFromC(locked, false)
        }
        return OpaqueValueFromC(locked, false)
    }
    public open fun finalize() {
        CSide.vphone_opaquevalue_weak_destruct(_weakSelf)
    }
    public abstract fun value(): Long
    companion object {
        var _vtable_destruct: Long
        var _vtable_value: Long
        init {
            _vtable_destruct = CSide.prepare(OpaqueValue::class.java, "_vtable_destruct_impl", "(JJ)V")
            _vtable_value = CSide.prepare(OpaqueValue::class.java, "_vtable_value_impl", "(JJ)J")
        }
        @JvmStatic
        fun _vtable_destruct_impl(ref: Long, arg: Long) {
            CSide.unref(ref)
        }
        @JvmStatic
        fun _vtable_value_impl(ref: Long, arg: Long): Long {
            // The second argument is unused; ref alone identifies the Kotlin object.
            return (CSide.getref(ref) as OpaqueValue).value()
        }
    }
}
