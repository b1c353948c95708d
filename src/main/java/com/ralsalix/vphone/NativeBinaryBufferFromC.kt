/*
 * Wraps a native binary buffer handle and reads its pointer value and size directly from native
 * code; finalize releases the reference held in _self.
 */
package com.ralsalix.vphone

import com.ralsalix.vphone.CSide.Companion.vphone_nativebinarybuffer_destruct
import com.ralsalix.vphone.CSide.Companion.vphone_nativebinarybuffer_get_native_pointer_value
import com.ralsalix.vphone.CSide.Companion.vphone_nativebinarybuffer_get_size
import com.ralsalix.vphone.CSide.Companion.vphone_nativebinarybuffer_retain

class NativeBinaryBufferFromC(
    ptr : Long, 
    retain : Boolean
) : NativeBinaryBuffer() {
    /**
     * With retain false the wrapper adopts the caller's reference, as _lock does with the pointer
     * it has just obtained.
     */
    var _self : Long = if (retain) vphone_nativebinarybuffer_retain(ptr) else ptr

    /**
     * Gives another owner its own reference, while this wrapper still releases _self on finalize.
     */
    fun _retain() : Long {
        return vphone_nativebinarybuffer_retain(_self)
    }

    override fun finalize() {
        vphone_nativebinarybuffer_destruct(_lock()._self)
    }

    override fun getNativePointerValue() : Long {
        return vphone_nativebinarybuffer_get_native_pointer_value(_lock()._self)
    }

    override fun getSize() : Int {
        return vphone_nativebinarybuffer_get_size(_lock()._self)
    }

    override fun _lock() : NativeBinaryBufferFromC {
        return this
    }

    companion object {
    }
}
