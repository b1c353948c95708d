/*
 * Wraps an existing native crypto session pointer so it can be used as a CryptoSession. Every call
 * forwards to CSide with _self, and finalization destroys the pointer.
 */
package com.ralsalix.vphone

class CryptoSessionFromC : CryptoSession {
    /**
     * With retain false the wrapper keeps the pointer as given; with true it stores the pointer
     * returned by the retain call.
     */
    constructor(ptr: Long, retain: Boolean) : super() {
        _self = if (retain) CSide.vphone_cryptosession_retain(ptr) else ptr
    }

    fun _retain(): Long {
        return CSide.vphone_cryptosession_retain(_self)
    }

    //
    // class native object-pointer
    //
    var _self: Long = 0

    override fun _lock(): CryptoSessionFromC {
        return this;
    }

    //
    // methods
    //
    override fun finalize() {
        CSide.vphone_cryptosession_destruct(_lock()._self)
    }

    override fun getSecurityStatus(observer:Observer): SecurityStatus
    {
        return SecurityStatusFromC(
            CSide.vphone_cryptosession_get_security_status(_lock()._self,observer._lock()._self),
            false
        )
    }

    override fun implementation(): Long
    {
        return CSide.vphone_cryptosession_implementation(_lock()._self)
    }

    companion object

}
