/*
 * Gives native code a platform object that makes async queues, backed either by native code or by
 * a Kotlin subclass. instance wraps the handle from vphone_platform_instance without retaining it.
 * For Kotlin subclasses, _lock builds a native subclass whose createAsyncQueue entry calls back
 * into the instance through the registered reference.
 */
package com.ralsalix.vphone

abstract class Platform {

    var _weakSelf: Long = 0

    // Reuses the live native object, or creates a native subclass backed by this instance.
    open fun _lock(): PlatformFromC {
        val vptr = CSide.vphone_platform_weak_lock(_weakSelf)
        if (vptr == 0L) {
            val self = CSide.vphone_platform_subclass(CSide.ref(this), _vtable_destruct, _vtable_createAsyncQueue)
            _weakSelf = CSide.vphone_platform_weak_ptr(self)
            return PlatformFromC(self, false)
        }
        return PlatformFromC(vptr, false)
    }

    abstract fun createAsyncQueue(): AsyncQueue

    open fun finalize() {
        CSide.vphone_platform_weak_destruct(_weakSelf)
    }

    companion object {
        @JvmStatic
        fun instance(): Platform {
            return PlatformFromC(CSide.vphone_platform_instance(), false)
        }

        var _vtable_destruct: Long = CSide.prepare(Platform::class.java, "_vtable_destruct_impl", "(JJ)V")
        var _vtable_createAsyncQueue: Long = CSide.prepare(Platform::class.java, "_vtable_createAsyncQueue_impl", "(JJ)J")

        @JvmStatic
        fun _vtable_destruct_impl(fref_self: Long, unused: Long) {
            CSide.unref(fref_self)
        }

        @JvmStatic
        fun _vtable_createAsyncQueue_impl(fref_self: Long, unused: Long): Long {
            // The queue is turned into a native handle via its own _lock. _retain then gives
            // native code a separate reference of its own, apart from the one held by the Kotlin
            // wrapper.
            return (CSide.getref(fref_self) as Platform).createAsyncQueue()._lock()._retain()
        }
    }

}
