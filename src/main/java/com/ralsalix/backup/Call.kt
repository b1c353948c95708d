/*
 * Lets a Kotlin subclass stand in for a native call object. The companion's init registers one
 * static callback per method and keeps each returned handle. _lock hands those handles, plus a
 * reference to this object, to native code. Native code then calls back through the _impl
 * functions with that reference as self, and getref turns it back into the subclass so it can
 * answer. A weak pointer lets repeated _lock calls reuse one native wrapper while it is alive.
 */
package com.ralsalix.backup

abstract class Call {
    companion object {
        var _vtable_destruct: Long = 0

        @JvmStatic
        fun _vtable_destruct_impl(self: Long, n: Long) {
            CSide.unref(self)
        }

        var _vtable_getIncoming: Long = 0

        @JvmStatic
        fun _vtable_getIncoming_impl(self: Long, n: Long): Boolean {
            // self is the value CSide.ref produced in _lock; the cast fails if the reference
            // belongs to another type.
            return (CSide.getref(self) as Call).getIncoming()
        }

        var _vtable_getResult: Long = 0

        @JvmStatic
        fun _vtable_getResult_impl(self: Long, n: Long): Double {
            return (CSide.getref(self) as Call).getResult()
        }

        var _vtable_getTimestampEnded: Long = 0

        @JvmStatic
        fun _vtable_getTimestampEnded_impl(self: Long, n: Long): Double {
            return (CSide.getref(self) as Call).getTimestampEnded()
        }

        var _vtable_getTimestampStarted: Long = 0

        @JvmStatic
        fun _vtable_getTimestampStarted_impl(self: Long, n: Long): Double {
            return (CSide.getref(self) as Call).getTimestampStarted()
        }

        var _vtable_getCallType: Long = 0

        @JvmStatic
        fun _vtable_getCallType_impl(self: Long, n: Long): Double {
            return (CSide.getref(self) as Call).getCallType()
        }

        // Registers the static callbacks that native code invokes on Kotlin subclasses
        init {
            _vtable_destruct = CSide.prepare(Call::class.java, "_vtable_destruct_impl", "(JJ)V")
            _vtable_getResult = CSide.prepare(Call::class.java, "_vtable_getResult_impl", "(JJ)D")
            _vtable_getTimestampStarted = CSide.prepare(Call::class.java, "_vtable_getTimestampStarted_impl", "(JJ)D")
            _vtable_getTimestampEnded = CSide.prepare(Call::class.java, "_vtable_getTimestampEnded_impl", "(JJ)D")
            _vtable_getCallType = CSide.prepare(Call::class.java, "_vtable_getCallType_impl", "(JJ)D")
            _vtable_getIncoming = CSide.prepare(Call::class.java, "_vtable_getIncoming_impl", "(JJ)Z")
        }
    }

    /**
     * Weak native pointer to this object's wrapper; it stays 0 until the first _lock.
     */
    var _weakSelf: Long = 0

    open fun _lock(): CallFromC {
        val locked: Long = CSide.backup_call_weak_lock(_weakSelf)
        // A 0 result means no live wrapper exists, either on first use or after native code
        // released it, so a new one is built.
        if (locked == 0L) {
            val ptr = CSide.ref(this)
            // Each handle's position must match the parameter order of backup_call_subclass;
            // swapping two would send native calls to the wrong getter.
            val result: Long = CSide.backup_call_subclass(
                    ptr,
                    _vtable_destruct,
                    _vtable_getResult,
                    _vtable_getTimestampStarted,
                    _vtable_getTimestampEnded,
                    _vtable_getCallType,
                    _vtable_getIncoming
            )
            // Storing the weak pointer lets later _lock calls return the same native object
            // instead of registering this object again.
            _weakSelf = CSide.backup_call_weak_ptr(result)
            return CallFromC(result, false)
        }
        return CallFromC(locked, false)
    }

    /**
     * Releases only the weak pointer; the wrapper's own reference to this object is dropped
     * through _vtable_destruct_impl when native code destroys it.
     */
    open fun finalize() {
        CSide.backup_call_weak_destruct(_weakSelf)
    }

    abstract fun getCallType(): Double
    abstract fun getIncoming(): Boolean
    abstract fun getResult(): Double
    abstract fun getTimestampEnded(): Double
    abstract fun getTimestampStarted(): Double
}
