/*
 * Exposes a Kotlin IP address to native code as a list of segments. _lock builds a native subclass
 * on first use, and its getSegments callback finds this object by its CSide ref and returns
 * ListIntUtils.initList of the result. The destruct callback releases that ref, and _weakSelf lets
 * later _lock calls reuse the native object while it lives.
 */
package com.ralsalix.vphone

abstract class IpAddress {


    open fun _lock(): IpAddressFromC {
        val ptr = CSide.vphone_ipaddress_weak_lock(_weakSelf)
        if (ptr == 0L) {
            return IpAddressFromC(
                CSide.vphone_ipaddress_subclass(
                    CSide.ref(this),
                    _vtable_destruct,
                    _vtable_getSegments
                ), false
            ).also { self ->
                _weakSelf = CSide.vphone_ipaddress_weak_ptr(self._self)
            }
        } else
            return IpAddressFromC(ptr, false)
    }

    open fun finalize() {
        CSide.vphone_ipaddress_weak_destruct(_weakSelf)
    }

    abstract fun getSegments(): List<Int>

    var _weakSelf: Long = 0L

    companion object {

        @Suppress("UNUSED_PARAMETER")

        var _vtable_destruct = CSide.prepare(
            IpAddress::class.java, "_vtable_destruct_impl", "(JJ)V")
        @JvmStatic
        fun _vtable_destruct_impl(ref: Long, ctx: Long) {
            CSide.unref(ref)
        }


        /**
         * The descriptor (JJ)J means ref and ctx go in and a native list handle comes out.
         */
        var _vtable_getSegments = CSide.prepare(
            IpAddress::class.java, "_vtable_getSegments_impl", "(JJ)J")
        @JvmStatic
        fun _vtable_getSegments_impl(ref: Long, ctx: Long) : Long {
            return ListIntUtils.initList(
                (CSide.getref(ref) as IpAddress).getSegments()
            )
        }
    }

}
