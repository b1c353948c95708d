/*
 * Wraps a native account pointer and forwards each Account call to the matching CSide function,
 * adopting returned native objects with retain false. The suspend methods pass a
 * CompletableDeferred to native code as a CSide handle, together with a prepared static callback.
 * That callback completes or fails the deferred and then releases the handle, and the caller
 * resumes from await.
 */
package com.ralsalix.vphone

import kotlinx.coroutines.CompletableDeferred

class AccountFromC : Account {
    var _self : Long
    /**
     * With retain false the wrapper adopts ptr as given; with true it takes a new reference
     * through vphone_account_retain. Either way finalize later releases it with
     * vphone_account_destruct.
     */
    internal constructor(ptr : Long, retain : Boolean): super(null) {
        this._self = ptr
        if (retain) this._self = CSide.vphone_account_retain(this._self)
    }
    fun _retain(): Long {
        return CSide.vphone_account_retain(this._self)
    }
    override fun finalize() {
        CSide.vphone_account_destruct(this._lock()._self)
    }
    override suspend fun nextIncomingCall(): Call {
        val deferred = CompletableDeferred<Call>()
        // Suspends until nextIncomingCall_async_cb_impl completes the deferred; a native error
        // surfaces here as an Exception thrown by await.
        CSide.vphone_account_next_incoming_call(this._lock()._self, CSide.ref(deferred), AccountFromC.nextIncomingCall_async_cb)
        return deferred.await()
    }
    override fun makeCall(callConfiguration: CallConfiguration): Call {
        return CallFromC(CSide.vphone_account_make_call(this._lock()._self, callConfiguration._lock()._self), false)
    }
    override fun uid(): String {
        return StringUtils.c_str(CSide.vphone_account_uid(this._lock()._self), true)
    }
    override suspend fun nextState(): AccountState {
        val deferred = CompletableDeferred<AccountState>()
        CSide.vphone_account_next_state(this._lock()._self, CSide.ref(deferred), AccountFromC.nextState_async_cb)
        return deferred.await()
    }
    override fun signout() {
        CSide.vphone_account_signout(this._lock()._self)
    }
    override fun reRegister() {
        CSide.vphone_account_re_register(this._lock()._self)
    }
    override fun unregister() {
        CSide.vphone_account_unregister(this._lock()._self)
    }
    override fun handleIpChange() {
        CSide.vphone_account_handle_ip_change(this._lock()._self)
    }
    override fun _lock(): AccountFromC {
    
        return this
    
    }
    
    companion object {
        /**
         * The JNI descriptor (JJJ)V must match the impl below: three longs (handle, error, call
         * pointer) and a void return.
         */
        var nextIncomingCall_async_cb = CSide.prepare(AccountFromC::class.java, "nextIncomingCall_async_cb_impl", "(JJJ)V")
        @JvmStatic fun nextIncomingCall_async_cb_impl(ref : Long, error : Long, value_ptr : Long) {
            try {
                // A zero error means success, and value_ptr is adopted without an extra retain;
                // otherwise error is read as a C string for the exception message.
                if (error == 0L) {
                    (CSide.getref(ref) as CompletableDeferred<Call>).complete(CallFromC(value_ptr, false))
                    
                } else {
                    (CSide.getref(ref) as CompletableDeferred<Call>).completeExceptionally(Exception(StringUtils.c_str(error, false)))
                }
            } finally {
                CSide.unref(ref)
            }
        }
        var nextState_async_cb = CSide.prepare(AccountFromC::class.java, "nextState_async_cb_impl", "(JJI)V")
        @JvmStatic fun nextState_async_cb_impl(ref : Long, error : Long, value : Int) {
            try {
                // value indexes AccountState.values(), so 1 gives REGISTERED and native numbering
                // must follow the enum order; finally still releases the handle if completion
                // throws.
                if (error == 0L) {
                    (CSide.getref(ref) as CompletableDeferred<AccountState>).complete(AccountState.values()[value])
                    
                } else {
                    (CSide.getref(ref) as CompletableDeferred<AccountState>).completeExceptionally(Exception(StringUtils.c_str(error, false)))
                }
            } finally {
                CSide.unref(ref)
            }
        }
    }
}
