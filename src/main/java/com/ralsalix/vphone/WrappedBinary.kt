package com.ralsalix.vphone

/**
 * A Kotlin byte payload that native code can also hold; data is copied into a native binary on
 * each unwrap request.
 */
abstract class WrappedBinary {
    abstract fun unwrap(): ByteArray

    var _weakSelf = 0L

    // Returns the native object for this instance, creating a native subclass bound to it when none is alive.
    open fun _lock(): WrappedBinaryFromC {
        var self = CSide.vphone_wrappedbinary_weak_lock(_weakSelf)
        if (self == 0L) {
            self = CSide.vphone_wrappedbinary_subclass(CSide.ref(this), WrappedBinary._vtable_destruct, WrappedBinary._vtable_unwrap);
            _weakSelf = CSide.vphone_wrappedbinary_weak_ptr(self);
            return WrappedBinaryFromC(self, false);
        }
        return WrappedBinaryFromC(self, false);
    }

    open fun finalize() {
        CSide.vphone_wrappedbinary_weak_destruct(_weakSelf)
    }

    companion object {
        // Native callbacks are looked up by name and signature on WrappedBinary.
        var _vtable_destruct = CSide.prepare(WrappedBinary::class.java, "_vtable_destruct_impl", "(JJ)V")
        @JvmStatic
        fun _vtable_destruct_impl(self: Long, context: Long) {
            CSide.unref(self)
        }

        var _vtable_unwrap = CSide.prepare(WrappedBinary::class.java, "_vtable_unwrap_impl", "(JJ)J")
        @JvmStatic
        fun _vtable_unwrap_impl(self: Long, context: Long): Long {
            // The array is converted into a native binary that the native caller then owns.
            return BinaryUtils.initBinary((CSide.getref(self) as WrappedBinary).unwrap());
        }

        @JvmStatic
        fun wrap(raw: ByteArray): WrappedBinary {
            return WrappedBinaryFromC(CSide.vphone_wrappedbinary_wrap(BinaryUtils.initBinary(raw)), false)
        }
    }
}
