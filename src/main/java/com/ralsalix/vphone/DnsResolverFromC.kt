/*
 * Wraps a native resolver handle as a DnsResolver, with both methods forwarding to native code
 * through _self. resolveAsync turns the native callback into a suspend call with a
 * CompletableDeferred. The null queue never matters, because the overridden _lock never reaches
 * the base's _queue!!.
 */
package com.ralsalix.vphone

import kotlinx.coroutines.CompletableDeferred

class DnsResolverFromC(handle: Long, retain: Boolean) :
    DnsResolver(null) {

    override fun _lock(): DnsResolverFromC {
        return this
    }

    override fun resolve(host: String): List<IpAddress> {
        return ListIpAddressUtils.at(
            CSide.vphone_dnsresolver_resolve(
                _lock()._self,
                StringUtils.initString(host)
            ), true
        )
    }

    /**
     * The deferred is passed as a CSide ref. resolveAsync_async_cb_impl completes it and releases
     * that ref in its finally block, whether the call succeeded or failed.
     */
    override suspend fun resolveAsync(host: String): List<IpAddress> {
        val deferred = CompletableDeferred<List<IpAddress>>()
        CSide.vphone_dnsresolver_resolve_async(
            _lock()._self,
            host.let { StringUtils.initString(it) },
            CSide.ref(deferred),
            resolveAsync_async_cb
        )
        return deferred.await()
    }

    fun _retain(): Long {
        return CSide.vphone_dnsresolver_retain(_self)
    }

    /**
     * With retain true the handle is retained first; with false it is used as given. Either way,
     * finalize destructs _self.
     */
    var _self: Long = if (retain) CSide.vphone_dnsresolver_retain(handle) else handle

    override fun finalize() {
        CSide.vphone_dnsresolver_destruct(_lock()._self)
    }

    companion object

    {
        var resolveAsync_async_cb = CSide.prepare(
            DnsResolverFromC::class.java, "resolveAsync_async_cb_impl", "(JJJ)V"
        )
        @JvmStatic
        fun resolveAsync_async_cb_impl(ref: Long, err: Long, list: Long)
        {
            try {
                if (err == 0L)
                    (CSide.getref(ref) as CompletableDeferred<List<IpAddress>>).complete(
                        ListIpAddressUtils.at(list, true))
                else
                    (CSide.getref(ref) as CompletableDeferred<List<IpAddress>>).completeExceptionally(
                        Exception(
                            err.let { StringUtils.c_str(err, false) }
                        )
                    )
            }
            finally {
                CSide.unref(ref)
            }
        }
    }
}
