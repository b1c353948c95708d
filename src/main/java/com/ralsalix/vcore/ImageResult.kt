/*
 * Exposes a Kotlin image result to native code. A subclass supplies value, error and errorMessage,
 * and _lock builds a native subclass around a ref to this object and the companion's prepared
 * callbacks. Those callbacks find the object again by that ref and forward to it. _weakSelf lets
 * later _lock calls reuse the native object while it lives.
 */
package com.ralsalix.vcore

abstract class ImageResult {
    /**
     * Weak native pointer to the bound native subclass; it stays 0 until _lock first binds one.
     */
    var _weakSelf: Long = 0
    // Returns the native object, binding a new native subclass to this instance if none is alive.
    open fun _lock(): ImageResultFromC {
        val handle = CSide.vcore_imageresult_weak_lock(_weakSelf)
        if(handle == 0L) {
            val o = CSide.vcore_imageresult_subclass(
                    CSide.ref(this),
                    _vtable_destruct,
                    _vtable_getValue,
                    _vtable_getError,
                    _vtable_getErrorMessage
            )
            _weakSelf = CSide.vcore_imageresult_weak_ptr(o)
            return ImageResultFromC(o, false)
        } else {
            return ImageResultFromC(handle, false)
        }
    }
    open fun finalize() {
        CSide.vcore_imageresult_weak_destruct(_weakSelf)
    }
    abstract val value: Image
    abstract val error: ImageResultError
    abstract val errorMessage: String
    companion object {
        /**
         * Runs when the native object is destroyed; unref releases the ref taken in _lock, so this
         * instance can be collected.
         */
        var _vtable_destruct: Long = CSide.prepare(ImageResult::class.java, "_vtable_destruct_impl", "(JJ)V")
        @JvmStatic
        fun _vtable_destruct_impl(handle: Long, sl: Long) {
            CSide.unref(handle)
        }
        var _vtable_getValue: Long = CSide.prepare(ImageResult::class.java, "_vtable_getValue_impl", "(JJ)J")
        @JvmStatic
        fun _vtable_getValue_impl(handle: Long, sl: Long): Long {
            // Locks the image and returns _retain() of it, so native code receives its own
            // reference to the image.
            val handleCorrect = (CSide.getref(handle) as ImageResult).value._lock()
            return handleCorrect._retain()
        }
        var _vtable_getError: Long = CSide.prepare(ImageResult::class.java, "_vtable_getError_impl", "(JJ)I")
        @JvmStatic
        fun _vtable_getError_impl(handle: Long, sl: Long): Int {
            // The enum ordinal is the value sent, so VALID, MALFORMED and UNSUPPORTED map to 0, 1
            // and 2.
            return (CSide.getref(handle) as ImageResult).error.ordinal
        }
        var _vtable_getErrorMessage: Long = CSide.prepare(ImageResult::class.java, "_vtable_getErrorMessage_impl", "(JJ)J")
        @JvmStatic
        fun _vtable_getErrorMessage_impl(handle: Long, sl: Long): Long {
            return StringUtils.initString((CSide.getref(handle) as ImageResult).errorMessage)
        }
    }
}
