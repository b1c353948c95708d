/*
 * Deletes a path through either a native implementation, obtained from create, or a Kotlin
 * subclass exposed to native code by _lock. In the second case native calls arrive at
 * _vtable_delete_impl. It turns the path handle into a String, calls delete and hands back a
 * retained handle to the result.
 */
package com.ralsalix.vcore

abstract class SecureDelete {
    var _weakSelf: Long = 0

    open fun finalize() {
        CSide.vcore_securedelete_weak_destruct(this._weakSelf)
    }

    // Returns the native handle, wrapping a Kotlin subclass in a native object on first use.
    open fun _lock(): SecureDeleteFromC {
        val v = CSide.vcore_securedelete_weak_lock(this._weakSelf)
        return if (v == 0L) {
            val c = CSide.vcore_securedelete_subclass(CSide.ref(this),
                                                      SecureDelete._vtable_destruct,
                                                      SecureDelete._vtable_delete)
            _weakSelf = CSide.vcore_securedelete_weak_ptr(c)
            SecureDeleteFromC(c, false)
        } else SecureDeleteFromC(v, false)
    }

    companion object {
        @JvmStatic
        fun create(): SecureDelete = SecureDeleteFromC(CSide.vcore_securedelete_create(), false)

        @JvmStatic
        fun _vtable_delete_impl(self: Long, vt: Long, path: Long): Long {
            val s = CSide.getref(self) as SecureDelete
            // The path handle is read with StringUtils.c_str and false. The result gets an extra
            // reference through _retain because the wrapper from _lock releases its own when
            // finalized.
            return s.delete(StringUtils.c_str(path, false))._lock()._retain()
        }

        @JvmStatic
        fun _vtable_destruct_impl(self: Long, vt: Long) {
            CSide.unref(self)
        }

        var _vtable_destruct: Long = 0
        var _vtable_delete: Long = 0

        // Resolves the static callbacks the native side invokes on Kotlin subclasses.
        init {
            SecureDelete._vtable_destruct = CSide.prepare(SecureDelete::class.java, "_vtable_destruct_impl", "(JJ)V")
            SecureDelete._vtable_delete = CSide.prepare(SecureDelete::class.java, "_vtable_delete_impl", "(JJJ)J")
        }

    }

    abstract fun delete(path: String): SecureDeleteResult

}
