/*
 * Wraps a native value proxy and forwards each operation to a CSide function, using native handles
 * obtained through _lock. accessAsync follows a suspend pattern: a CompletableDeferred is
 * referenced and handed to native code along with accessAsync_async_cb. The coroutine then waits
 * until accessAsync_async_cb_impl settles the deferred and unrefs it. The two synchronous access
 * methods and post pass the callback's handle directly. Every returned value is adopted as an
 * OpaqueValueFromC without an extra retain.
 */
package com.ralsalix.vphone

import kotlinx.coroutines.CompletableDeferred

@Suppress("UNCHECKED_CAST")
class OpaqueValueProxyFromC: OpaqueValueProxy {

    var _self: Long = 0

    constructor(self: Long, retain: Boolean) : super(null) {
        _self = if (retain) CSide.vphone_opaquevalueproxy_retain(self) else self
    }

    fun _retain(): Long {
        return CSide.vphone_opaquevalueproxy_retain(this._self)
    }

    override suspend fun accessAsync(access: OpaqueValueProxyAsyncAccess): OpaqueValue {
        val deferred = CompletableDeferred<OpaqueValue>()
        CSide.vphone_opaquevalueproxy_access_async(this._lock()._self, access._lock()._self, CSide.ref(deferred), accessAsync_async_cb)
        return deferred.await()
    }

    override fun accessThreadSafe(cb: OpaqueValueProxyAccess): OpaqueValue {
        // The reference returned by native code is wrapped with retain false, so the new wrapper
        // takes it over rather than adding another.
        return OpaqueValueFromC(CSide.vphone_opaquevalueproxy_access_thread_safe(this._lock()._self, cb._lock()._self), false)
    }

    override fun accessThreadUnsafe(cb: OpaqueValueProxyAccess): OpaqueValue {
        return OpaqueValueFromC(CSide.vphone_opaquevalueproxy_access_thread_unsafe(this._lock()._self, cb._lock()._self), false)
    }

    override fun finalize() {
        CSide.vphone_opaquevalueproxy_destruct(this._lock()._self)
    }

    override fun post(cb: OpaqueValueProxyAccess) {
        CSide.vphone_opaquevalueproxy_post(this._lock()._self, cb._lock()._self)
    }

    override fun _lock(): OpaqueValueProxyFromC {
        return this
    }

    companion object {
        /**
         * The (JJJ)V signature must match the callback reference, the error pointer and the result
         * pointer taken by accessAsync_async_cb_impl.
         */
        var accessAsync_async_cb: Long = CSide.prepare(OpaqueValueProxyFromC::class.java, "accessAsync_async_cb_impl", "(JJJ)V")

        // Invoked from native code: a zero error pointer means success.
        @JvmStatic
        fun accessAsync_async_cb_impl(fref_cb: Long, r_err_msg: Long, r_result: Long) {
            try {
                // If r_err_msg is zero, r_result holds the value. Otherwise the message is read
                // with c_str and the deferred fails with a plain Exception.
                if (r_err_msg == 0L) {
                    (CSide.getref(fref_cb) as CompletableDeferred<OpaqueValue>).complete(OpaqueValueFromC(r_result, false))
                } else {
                    (CSide.getref(fref_cb) as CompletableDeferred<OpaqueValue>).completeExceptionally(Exception(StringUtils.c_str(r_err_msg, false)))
                }
            } finally {
                CSide.unref(fref_cb)
            }
        }
    }

}
