/*
 * Holds a native object made by create and offers decrypt, which runs in native code on byte
 * arrays. When a Kotlin instance is bound through _lock, the only callback handed to native code
 * is destruct.
 */
package com.ralsalix.vcore

abstract class PjInit {
    var _weakSelf: Long = 0
    // Returns the native object, binding a new native subclass to this instance if none is alive.
    open fun _lock(): PjInitFromC {
        val handle = CSide.vcore_pjinit_weak_lock(_weakSelf)
        if(handle == 0L) {
            val o = CSide.vcore_pjinit_subclass(
                    CSide.ref(this),
                    _vtable_destruct
            )
            _weakSelf = CSide.vcore_pjinit_weak_ptr(o)
            return PjInitFromC(o, false)
        } else {
            return PjInitFromC(handle, false)
        }
    }
    open fun finalize() {
        CSide.vcore_pjinit_weak_destruct(_weakSelf)
    }

    companion object {
        var _vtable_destruct: Long = CSide.prepare(PjInit::class.java, "_vtable_destruct_impl", "(JJ)V")
        @JvmStatic
        fun _vtable_destruct_impl(handle: Long, sl: Long) {
            CSide.unref(handle)
        }
        @JvmStatic
        fun create(): PjInit {
            val handle = CSide.vcore_pjinit_create()
            return PjInitFromC(handle, false)
        }
        @JvmStatic
        fun decrypt(keymaterial: ByteArray, enc: ByteArray): ByteArray {
            // Both arrays are converted with initBinary for the native call, and the returned
            // native handle is read back into a ByteArray with data.
            val handle = CSide.vcore_pjinit_decrypt(BinaryUtils.initBinary(keymaterial), BinaryUtils.initBinary(enc))
            return BinaryUtils.data(handle, true)
        }
    }
}
