/*
 * Base class for a finish outcome that carries key material, an error code and an error message,
 * bridged to a native object. _lock returns the native counterpart. When no live counterpart
 * exists, it builds a native subclass that routes calls back into this Kotlin object through the
 * companion's prepared callbacks. The companion's init must run before any subclass is built, and
 * class initialization guarantees that.
 */
package com.ralsalix.scorelegacy

abstract class FinishResult {
    /**
     * Weak pointer to the native counterpart; it stays 0 until _lock builds one.
     */
    var _weakSelf: Long = 0
    open fun finalize() {
        CSide.score_legacy_finishresult_weak_destruct(_weakSelf)
    }

    open fun _lock(): FinishResultFromC {
        // A live weak pointer is reused. Otherwise a new native object is created holding a ref to
        // this, so repeated calls share one counterpart while it lives.
        var weakLocked = CSide.score_legacy_finishresult_weak_lock(_weakSelf)
        if (weakLocked == 0L) {
            val subclass = CSide.score_legacy_finishresult_subclass(
                CSide.ref(this),
                _vtable_destruct,
                _vtable_getKeymaterial,
                _vtable_getError,
                _vtable_getErrorMessage,
            )
            _weakSelf = CSide.score_legacy_finishresult_weak_ptr(subclass)
            return FinishResultFromC(subclass, false)
        } else {
            return FinishResultFromC(weakLocked, false)
        }
    }

    abstract fun getKeymaterial(): ByteArray

    abstract fun getError(): Error

    abstract fun getErrorMessage(): String

    companion object {

        // Callbacks invoked from native code through the pointers registered with prepare
        @JvmStatic
        fun _vtable_destruct_impl(ptr: Long, extra: Long) {
            CSide.unref(ptr)
        }

        @JvmStatic
        fun _vtable_getKeymaterial_impl(ptr: Long, extra: Long): Long {
            // ptr is the handle created by ref(this) in _lock, so getref yields the Kotlin object.
            // The key material goes back to native code as a new binary handle.
            val result = CSide.getref(ptr) as FinishResult
            return BinaryUtils.initBinary(result.getKeymaterial())
        }

        @JvmStatic
        fun _vtable_getError_impl(ptr: Long, extra: Long): Int {
            // Returned as the enum ordinal, the reverse of the index lookup in
            // FinishResultFromC.getError.
            return (CSide.getref(ptr) as FinishResult).getError().ordinal
        }

        @JvmStatic
        fun _vtable_getErrorMessage_impl(ptr: Long, extra: Long): Long {
            val result = CSide.getref(ptr) as FinishResult
            return StringUtils.initString(result.getErrorMessage())
        }

        var _vtable_destruct = 0L

        var _vtable_getKeymaterial = 0L

        var _vtable_getError = 0L

        var _vtable_getErrorMessage = 0L

        /**
         * Resolves each callback pointer once per class load. These Long values are what _lock
         * passes to the native subclass constructor.
         */
        init {
            _vtable_destruct = CSide.prepare(FinishResult::class.java, "_vtable_destruct_impl", "(JJ)V")
            _vtable_getKeymaterial = CSide.prepare(
                FinishResult::class.java,
                "_vtable_getKeymaterial_impl",
                "(JJ)J"
            )
            _vtable_getError = CSide.prepare(FinishResult::class.java, "_vtable_getError_impl", "(JJ)I")
            _vtable_getErrorMessage = CSide.prepare(
                FinishResult::class.java,
                "_vtable_getErrorMessage_impl",
                "(JJ)J"
            )
        }
    }

}
