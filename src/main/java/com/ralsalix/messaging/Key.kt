/*
 * Bridges key objects between Kotlin and the native messaging library. A Kotlin subclass
 * implements append_bytes and append_str, and its _lock registers it with the native side as a
 * subclass object whose vtable points at the companion's static callbacks, so native code can call
 * back into it. The factories and the callbacks hand native handles back wrapped in KeyFromC, and
 * finalize releases the weak pointer kept in _weakSelf.
 */
package com.ralsalix.messaging

import com.ralsalix.messaging.CSide.Companion.getref
import com.ralsalix.messaging.CSide.Companion.messaging_key_from_bytes
import com.ralsalix.messaging.CSide.Companion.messaging_key_from_str
import com.ralsalix.messaging.CSide.Companion.messaging_key_subclass
import com.ralsalix.messaging.CSide.Companion.messaging_key_weak_destruct
import com.ralsalix.messaging.CSide.Companion.messaging_key_weak_lock
import com.ralsalix.messaging.CSide.Companion.messaging_key_weak_ptr
import com.ralsalix.messaging.CSide.Companion.prepare
import com.ralsalix.messaging.CSide.Companion.ref
import com.ralsalix.messaging.CSide.Companion.unref

abstract class Key() {
    /**
     * Zero until the first _lock call stores the weak pointer of the native subclass object; later
     * calls reuse it while locking it yields a nonzero handle.
     */
    var _weakSelf: Long = 0L

    open fun _lock() : KeyFromC {
        var __self = messaging_key_weak_lock(_weakSelf)

        // A zero result means no native object is reachable through the weak pointer, so a new one
        // is registered with a reference to this instance and the three callbacks.
        if (__self == 0L) {
            __self = messaging_key_subclass(
                ref(this),
                _vtable_destruct,
                _vtable_append_bytes,
                _vtable_append_str
            )
            _weakSelf = messaging_key_weak_ptr(__self)
            return KeyFromC(__self, false)
        }
        else
            return KeyFromC(__self, false)
    }

    open fun finalize() {
        messaging_key_weak_destruct(_weakSelf)
    }

    // CONSTRUCTORS

    companion object{

        /**
         * The returned handle is wrapped with the retain flag set to false, so the wrapper's
         * finalize balances the reference the native call returned.
         */
        @JvmStatic
        fun from_bytes(name: kotlin.ByteArray): Key {
            // Get pointers
            val __name       = BinaryUtils.initBinary(name)

            // Call C function to initiate new object
            val __return = messaging_key_from_bytes(
                __name
                )

            // Construct new object
            return KeyFromC(__return, false)
        }

        @JvmStatic
        fun from_str(name: kotlin.String): Key {
            // Get pointers
            val __name       = StringUtils.initString(name)

            // Call C function to initiate new object
            val __return = messaging_key_from_str(
                __name
                )

            // Construct new object
            return KeyFromC(__return, false)
        }

        // Static callbacks registered with the C side, invoked through the subclass vtable
        var  _vtable_destruct = prepare(Key::class.java, "_vtable_destruct_impl", "(JJ)V")
        /**
         * The descriptors use JNI notation: (JJJ)J takes self, dummy and name as longs and returns
         * a long, which matches the impl signatures below.
         */
        var _vtable_append_bytes = prepare(Key::class.java, "_vtable_append_bytes_impl", "(JJJ)J")
        var _vtable_append_str = prepare(Key::class.java, "_vtable_append_str_impl", "(JJJ)J")

        @JvmStatic
        fun _vtable_destruct_impl(self: Long, dummy: Long) {
            unref(self)
        }

        @JvmStatic
        fun _vtable_append_bytes_impl(self: Long, dummy: Long, name: Long): Long {
            val _self = getref(self) as Key
            val _name = BinaryUtils.data(name, false)
            // _lock gives a KeyFromC for the Kotlin result, and _retain hands the native caller
            // its own reference.
            return _self.append_bytes(_name)._lock()._retain()

        }

        @JvmStatic
        fun _vtable_append_str_impl(self: Long, dummy: Long, name: Long): Long {
            val _self = getref(self) as Key
            val _name = StringUtils.c_str(name, false)
            return _self.append_str(_name)._lock()._retain()

        }

    }

    abstract fun append_bytes(name: kotlin.ByteArray): Key

    abstract fun append_str(name: kotlin.String): Key


}
