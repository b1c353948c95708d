/*
 * Carries the error kind and message of a SecureDelete.delete call across the native boundary. A
 * Kotlin subclass becomes visible to native code through _lock, which creates a native object
 * holding a reference to the instance and the two getter callbacks. _lock tracks that object only
 * through the weak pointer in _weakSelf, and native calls come back through the static impl
 * methods, which look the instance up with CSide.getref.
 */
package com.ralsalix.vcore

abstract class SecureDeleteResult {
    var _weakSelf: Long = 0

    open fun finalize() {
        CSide.vcore_securedeleteresult_weak_destruct(this._weakSelf)
    }

    // Returns the native handle, wrapping a Kotlin subclass in a native object on first use.
    open fun _lock(): SecureDeleteResultFromC {
        // A 0 here means no native object is reachable through _weakSelf, which includes the first
        // call. In that case a new one is built and the weak pointer replaced.
        val v = CSide.vcore_securedeleteresult_weak_lock(this._weakSelf)
        return if (v == 0L) {
            val c = CSide.vcore_securedeleteresult_subclass(CSide.ref(this),
                                                            SecureDeleteResult._vtable_destruct,
                                                            SecureDeleteResult._vtable_getError,
                                                            SecureDeleteResult._vtable_getErrorMessage)
            _weakSelf = CSide.vcore_securedeleteresult_weak_ptr(c)
            SecureDeleteResultFromC(c, false)
        } else SecureDeleteResultFromC(v, false)
    }

    companion object {
        @JvmStatic
        fun _vtable_destruct_impl(self: Long, vt: Long) {
            // Releases the CSide.ref(this) that _lock passed to the native object.
            CSide.unref(self)
        }
        @JvmStatic
        fun _vtable_getError_impl(self: Long, vt: Long): Int {
            val s = CSide.getref(self) as SecureDeleteResult
            // The ordinal goes to native code, so SecureDeleteResultError's declaration order must
            // match the numbers the native side expects.
            return s.getError().ordinal
        }

        var _vtable_destruct: Long = 0
        var _vtable_getError: Long = 0

        @JvmStatic
        fun _vtable_getErrorMessage_impl(self: Long, vt: Long): Long {
            val s = CSide.getref(self) as SecureDeleteResult
            // StringUtils.initString turns the message into a Long handle, the same way as the
            // render target result callback.
            return StringUtils.initString(s.getErrorMessage())
        }

        var _vtable_getErrorMessage: Long = 0

        // Resolves the static callbacks the native side invokes on Kotlin subclasses.
        init {
            SecureDeleteResult._vtable_destruct = CSide.prepare(SecureDeleteResult::class.java, "_vtable_destruct_impl", "(JJ)V")
            SecureDeleteResult._vtable_getError = CSide.prepare(SecureDeleteResult::class.java, "_vtable_getError_impl", "(JJ)I")
            SecureDeleteResult._vtable_getErrorMessage = CSide.prepare(SecureDeleteResult::class.java, "_vtable_getErrorMessage_impl", "(JJ)J")
        }

    }

    abstract fun getError(): SecureDeleteResultError

    abstract fun getErrorMessage(): String

}
