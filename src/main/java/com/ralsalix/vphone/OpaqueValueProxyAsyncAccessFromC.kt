/*
 * Lets Kotlin code await a call on a native async-access handle. call registers a
 * CompletableDeferred with CSide and passes that reference and the prepared callback to native
 * code. It then suspends until call_async_cb_impl completes or fails the deferred and drops the
 * reference.
 */
package com.ralsalix.vphone

import kotlinx.coroutines.CompletableDeferred

@Suppress("UNCHECKED_CAST")
class OpaqueValueProxyAsyncAccessFromC: OpaqueValueProxyAsyncAccess {

    var _self: Long = 0

    constructor(self: Long, retain: Boolean) : super(null) {
        // When retain is true the wrapper takes its own native reference. When it is false it
        // adopts a reference the caller already holds, and finalize later destructs that
        // reference.
        _self = if (retain) CSide.vphone_opaquevalueproxyasyncaccess_retain(self) else self
    }

    fun _retain(): Long {
        return CSide.vphone_opaquevalueproxyasyncaccess_retain(this._self)
    }

    override suspend fun call(value: OpaqueValue): OpaqueValue {
        val deferred = CompletableDeferred<OpaqueValue>()
        // The deferred must stay registered until native code reports back, so its reference is
        // released only in the callback and not here.
        CSide.vphone_opaquevalueproxyasyncaccess_call(this._lock()._self, value._lock()._self, CSide.ref(deferred), call_async_cb)
        return deferred.await()
    }

    override fun finalize() {
        CSide.vphone_opaquevalueproxyasyncaccess_destruct(this._lock()._self)
    }

    override fun _lock(): OpaqueValueProxyAsyncAccessFromC {
        return this
    }

    companion object {
        /**
         * This is prepared once when the companion loads, and the (JJJ)V signature matches the
         * three Long parameters and void return of call_async_cb_impl.
         */
        var call_async_cb: Long = CSide.prepare(OpaqueValueProxyAsyncAccessFromC::class.java, "call_async_cb_impl", "(JJJ)V")

        // Invoked from native code: a zero error pointer means success.
        @JvmStatic
        fun call_async_cb_impl(fref_cb: Long, r_err_msg: Long, r_result: Long) {
            try {
                if (r_err_msg == 0L) {
                    (CSide.getref(fref_cb) as CompletableDeferred<OpaqueValue>).complete(OpaqueValueFromC(r_result, false))
                } else {
                    (CSide.getref(fref_cb) as CompletableDeferred<OpaqueValue>).completeExceptionally(Exception(StringUtils.c_str(r_err_msg, false)))
                }
            } finally {
                // This runs even if the cast or the completion throws, so the reference taken in
                // call is still released.
                CSide.unref(fref_cb)
            }
        }
    }

}
