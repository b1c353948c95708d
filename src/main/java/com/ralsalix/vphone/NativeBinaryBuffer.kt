/*
 * Lets a Kotlin-implemented binary buffer, described by a native pointer value and a size, be
 * passed to native code. _lock reuses a live native counterpart through _weakSelf, or creates a
 * native subclass whose vtable points at the companion's _impl methods. Those methods look up this
 * object from pimpl and forward getNativePointerValue and getSize.
 */
package com.ralsalix.vphone

import com.ralsalix.vphone.CSide.Companion.getref
import com.ralsalix.vphone.CSide.Companion.prepare
import com.ralsalix.vphone.CSide.Companion.ref
import com.ralsalix.vphone.CSide.Companion.unref
import com.ralsalix.vphone.CSide.Companion.vphone_nativebinarybuffer_subclass
import com.ralsalix.vphone.CSide.Companion.vphone_nativebinarybuffer_weak_destruct
import com.ralsalix.vphone.CSide.Companion.vphone_nativebinarybuffer_weak_lock
import com.ralsalix.vphone.CSide.Companion.vphone_nativebinarybuffer_weak_ptr

abstract class NativeBinaryBuffer {
    /**
     * Stays 0 until _lock first creates the native subclass; finalize destroys only this weak
     * pointer, not the native object.
     */
    var _weakSelf : Long = 0L

    abstract fun getNativePointerValue() : Long

    abstract fun getSize() : Int

    // Returns the native counterpart, creating a native subclass that forwards to this object if none is alive
    open fun _lock() : NativeBinaryBufferFromC {
        var result = vphone_nativebinarybuffer_weak_lock(_weakSelf)
        if (result == 0L) {
            // ref(this) becomes pimpl in each callback, and _vtable_destruct_impl passes it to
            // unref when the native side is destroyed.
            result = vphone_nativebinarybuffer_subclass(ref(this), _vtable_destruct, _vtable_getNativePointerValue, _vtable_getSize)
            _weakSelf = vphone_nativebinarybuffer_weak_ptr(result)
            return NativeBinaryBufferFromC(result, false)
        } else {
            return NativeBinaryBufferFromC(result, false)
        }
    }

    open fun finalize() {
        vphone_nativebinarybuffer_weak_destruct(_weakSelf)
    }

    companion object {
        var _vtable_destruct : Long = prepare(NativeBinaryBuffer::class.java, "_vtable_destruct_impl", "(JJ)V")
        /**
         * (JJ)J returns a long, which carries the raw pointer value to native code unchanged.
         */
        var _vtable_getNativePointerValue : Long = prepare(NativeBinaryBuffer::class.java, "_vtable_getNativePointerValue_impl", "(JJ)J")
        var _vtable_getSize : Long = prepare(NativeBinaryBuffer::class.java, "_vtable_getSize_impl", "(JJ)I")

        @JvmStatic
        fun _vtable_destruct_impl(pimpl : Long, pself : Long) {
            unref(pimpl)
        }

        @JvmStatic
        fun _vtable_getNativePointerValue_impl(pimpl : Long, pself : Long) : Long {
            val `this` : NativeBinaryBuffer = getref(pimpl) as NativeBinaryBuffer
            return `this`.getNativePointerValue()
        }

        @JvmStatic
        fun _vtable_getSize_impl(pimpl : Long, pself : Long) : Int {
            val `this` : NativeBinaryBuffer = getref(pimpl) as NativeBinaryBuffer
            return `this`.getSize()
        }
    }
}
