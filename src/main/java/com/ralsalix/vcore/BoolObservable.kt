/*
 * Kotlin side of a native boolean observable. Subclasses implement `get()`. `_lock` either reuses
 * the native object behind `_weakSelf` or registers this instance with a destructor callback and a
 * getter callback. Native code calls back through `_vtable_get_impl`, which casts the stored
 * reference and returns the subclass's value.
 */
package com.ralsalix.vcore

public abstract class BoolObservable () {
    public var _weakSelf: Long = 0

    // Reuses the live native object, or registers this instance as a new native subclass
    public open fun _lock(): BoolObservableFromC {
        // A zero result is treated as "no live native object", and in that case the instance is
        // registered anew.
        val weakLock = CSide.vcore_boolobservable_weak_lock(_weakSelf)
        if (weakLock == 0L) {
            val subclass = CSide.vcore_boolobservable_subclass(CSide.ref(this), _vtable_destruct, _vtable_get)
            _weakSelf = CSide.vcore_boolobservable_weak_ptr(subclass)
            return BoolObservableFromC(subclass, false)
        }
        return BoolObservableFromC(weakLock, false)
    }
    
    public open fun finalize() {
        CSide.vcore_boolobservable_weak_destruct(_weakSelf)
    }
    

    public abstract fun get() : Boolean

    companion object {
        
        var _vtable_destruct: Long = 0;
        
        init {
            _vtable_destruct = CSide.prepare(BoolObservable::class.java, "_vtable_destruct_impl", "(JJ)V")
        }
        
        @JvmStatic
        fun _vtable_destruct_impl(pointer: Long, user_data: Long) {
            CSide.unref(pointer)
        }
        
        
        var _vtable_get: Long = 0;
        
        init {
            // The JNI signature (JJ)Z declares two long arguments and a boolean result.
            _vtable_get = CSide.prepare(BoolObservable::class.java, "_vtable_get_impl", "(JJ)Z")
        }
        
        @JvmStatic
        fun _vtable_get_impl(pointer: Long, user_data: Long): Boolean {
            return CSide.getref(pointer).let { it as BoolObservable; it.get() };
        }
        
        
    }
}
