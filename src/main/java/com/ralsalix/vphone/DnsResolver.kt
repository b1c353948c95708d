/*
 * Lets a Kotlin DNS resolver serve native callers and lets Kotlin use a native one. Subclasses
 * implement resolve and resolveAsync, and _lock builds a native subclass whose callback table
 * calls back into them through the object's CSide ref. The companion's callbacks convert native
 * strings to Kotlin and lists to native handles. create wraps a resolver built by native code in
 * DnsResolverFromC.
 */
package com.ralsalix.vphone

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class DnsResolver(queue: AsyncQueue?) {

    /**
     * The wrapper never retains. When weak_lock gives 0 (first call, or the native object is
     * gone), a native subclass is created and its weak pointer is cached; otherwise the locked
     * pointer is wrapped. _queue must be set here, since the !! throws on null.
     */
    open fun _lock(): DnsResolverFromC {
        val ptr = CSide.vphone_dnsresolver_weak_lock(_weakSelf)
        if (ptr == 0L) {
            return DnsResolverFromC(
                CSide.vphone_dnsresolver_subclass(
                    _queue!!._lock()._self,
                    CSide.ref(this),
                    _vtable_destruct,
                    _vtable_resolve,
                    _vtable_resolveAsync
                ), false
            ).also { self ->
                _weakSelf = CSide.vphone_dnsresolver_weak_ptr(self._self)
            }
        } else
            return DnsResolverFromC(ptr, false)
    }

    open fun finalize() {
        CSide.vphone_dnsresolver_weak_destruct(_weakSelf)
    }

    abstract fun resolve(host: String): List<IpAddress>

    abstract suspend fun resolveAsync(host: String): List<IpAddress>

    var _weakSelf: Long = 0L
    var _queue: AsyncQueue? = queue

    companion object {

        @Suppress("UNUSED_PARAMETER")

        var _vtable_destruct = CSide.prepare(
            DnsResolver::class.java, "_vtable_destruct_impl", "(JJ)V")
        @JvmStatic
        fun _vtable_destruct_impl(ref: Long, ctx: Long) {
            CSide.unref(ref)
        }


        /**
         * The descriptor (JJJ)J means three Long arguments and a Long result: ref, ctx and the
         * native host string go in, and a native list handle comes out.
         */
        var _vtable_resolve = CSide.prepare(
            DnsResolver::class.java, "_vtable_resolve_impl", "(JJJ)J")
        @JvmStatic
        fun _vtable_resolve_impl(ref: Long, ctx: Long, host: Long) : Long {
            return ListIpAddressUtils.initList(
                (CSide.getref(ref) as DnsResolver).resolve(host.let { ptr ->
                ptr.let { StringUtils.c_str(ptr, false) }
            })
            )
        }


        var _vtable_resolveAsync = CSide.prepare(
            DnsResolver::class.java, "_vtable_resolveAsync_impl", "(JJJJJ)V")
        /**
         * The host is read into a Kotlin string before the coroutine starts. The callback then
         * gets (0, list) on success or (error text, 0) on failure, and resolveAsync_async_cb_impl
         * turns these into a result or an Exception.
         */
        @JvmStatic
        fun _vtable_resolveAsync_impl(ref: Long, ctx: Long, host: Long, cbData: Long, cb: Long)  {
            val _djinni_locked_data = CSide.getref(ref) as DnsResolver
            val _djinni_locked_host = StringUtils.c_str(host, false)
            GlobalScope.launch {
                try {
                    CSide.call_void_any_string_list_IpAddress(
                        cb,
                        cbData,
                        0L,
                        ListIpAddressUtils.initList(
                            _djinni_locked_data.resolveAsync(_djinni_locked_host))
                    )
                } catch (e : Exception) {
                    CSide.call_void_any_string_list_IpAddress(
                        cb,
                        cbData,
                        e.toString().let { StringUtils.initString(it) },
                        0L
                    )
                }
            }
        }

        @JvmStatic
        fun create(kvStorage: KvStorage) : DnsResolver {
            return DnsResolverFromC(
                CSide.vphone_dnsresolver_create(
                    kvStorage._lock()._self
                ), false

            )
        }

    }

}
