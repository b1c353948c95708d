/*
 * Carries the outcome of creating a render target (a value, an error kind and a message) across
 * the native boundary, in the same two directions as RenderTarget. Native handles are read through
 * RenderTargetResultFromC. A Kotlin subclass is wrapped by _lock into a native object whose
 * callbacks, resolved in the companion init, look up the instance and forward to getValue,
 * getError and getErrorMessage.
 */
package com.ralsalix.vcore

abstract class RenderTargetResult {
    var _weakSelf: Long = 0

    open fun finalize() {
        CSide.vcore_rendertargetresult_weak_destruct(this._weakSelf)
    }

    // Returns the native handle, wrapping a Kotlin subclass in a native object on first use.
    open fun _lock(): RenderTargetResultFromC {
        val v = CSide.vcore_rendertargetresult_weak_lock(this._weakSelf)
        return if (v == 0L) {
            val c = CSide.vcore_rendertargetresult_subclass(CSide.ref(this),
                                                            RenderTargetResult._vtable_destruct,
                                                            RenderTargetResult._vtable_getValue,
                                                            RenderTargetResult._vtable_getError,
                                                            RenderTargetResult._vtable_getErrorMessage)
            _weakSelf = CSide.vcore_rendertargetresult_weak_ptr(c)
            RenderTargetResultFromC(c, false)
        } else RenderTargetResultFromC(v, false)
    }

    companion object {
        @JvmStatic
        fun _vtable_destruct_impl(self: Long, vt: Long) {
            CSide.unref(self)
        }
        @JvmStatic
        fun _vtable_getValue_impl(self: Long, vt: Long): Long {
            val s = CSide.getref(self) as RenderTargetResult
            // _lock yields a wrapper that owns one reference and releases it when finalized, so
            // _retain adds a separate reference for the native caller to keep.
            return s.getValue()._lock()._retain()
        }

        var _vtable_destruct: Long = 0
        var _vtable_getValue: Long = 0

        @JvmStatic
        fun _vtable_getError_impl(self: Long, vt: Long): Int {
            val s = CSide.getref(self) as RenderTargetResult
            // Native code receives the ordinal, so VALID is 0, UNSUPPORTED 1 and ERROR 2;
            // reordering the enum changes these numbers.
            return s.getError().ordinal
        }

        var _vtable_getError: Long = 0

        @JvmStatic
        fun _vtable_getErrorMessage_impl(self: Long, vt: Long): Long {
            val s = CSide.getref(self) as RenderTargetResult
            // StringUtils.initString turns the Kotlin string into a Long handle for the native
            // caller.
            return StringUtils.initString(s.getErrorMessage())
        }

        var _vtable_getErrorMessage: Long = 0

        // Resolves the static callbacks the native side invokes on Kotlin subclasses.
        init {
            RenderTargetResult._vtable_destruct = CSide.prepare(RenderTargetResult::class.java, "_vtable_destruct_impl", "(JJ)V")
            RenderTargetResult._vtable_getValue = CSide.prepare(RenderTargetResult::class.java, "_vtable_getValue_impl", "(JJ)J")
            RenderTargetResult._vtable_getError = CSide.prepare(RenderTargetResult::class.java, "_vtable_getError_impl", "(JJ)I")
            RenderTargetResult._vtable_getErrorMessage = CSide.prepare(RenderTargetResult::class.java, "_vtable_getErrorMessage_impl", "(JJ)J")
        }

    }

    abstract fun getValue(): RenderTarget

    abstract fun getError(): RenderTargetResultError

    abstract fun getErrorMessage(): String

}
