/*
 * Lets a Kotlin subclass give an endpoint value to native code through a weak-pointer bridge.
 * _lock reuses a live native object or creates a subclass with two vtable entries, destruct and
 * getEndpoint. The static _impl functions turn the registered reference back into this instance.
 */
package com.ralsalix.vphone

abstract class PjConfig {

    var _weakSelf: Long = 0

    // Reuses the live native object, or creates a native subclass backed by this instance.
    open fun _lock(): PjConfigFromC {
        val vptr = CSide.vphone_pjconfig_weak_lock(_weakSelf)
        if (vptr == 0L) {
            // CSide.ref(this) ties the native object to this instance until _vtable_destruct_impl
            // calls unref.
            val self = CSide.vphone_pjconfig_subclass(CSide.ref(this), _vtable_destruct, _vtable_getEndpoint)
            _weakSelf = CSide.vphone_pjconfig_weak_ptr(self)
            return PjConfigFromC(self, false)
        }
        return PjConfigFromC(vptr, false)
    }

    abstract fun getEndpoint(): Long

    open fun finalize() {
        CSide.vphone_pjconfig_weak_destruct(_weakSelf)
    }

    companion object {
        var _vtable_destruct: Long = CSide.prepare(PjConfig::class.java, "_vtable_destruct_impl", "(JJ)V")
        var _vtable_getEndpoint: Long = CSide.prepare(PjConfig::class.java, "_vtable_getEndpoint_impl", "(JJ)J")

        @JvmStatic
        fun _vtable_destruct_impl(fref_self: Long, unused: Long) {
            CSide.unref(fref_self)
        }

        @JvmStatic
        fun _vtable_getEndpoint_impl(fref_self: Long, unused: Long): Long {
            // The Long from getEndpoint is passed back to native code unchanged.
            return (CSide.getref(fref_self) as PjConfig).getEndpoint()
        }
    }

}
