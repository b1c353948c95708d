/*
 * Kotlin side of a native PKCS12 object. Every accessor forwards _self to a CSide call, and _lock
 * returns this, so no native subclass is ever built for it.
 */
package com.ralsalix.vphone

class PKCS12FromC: PKCS12 {

    var _self: Long = 0

    constructor(self: Long, retain: Boolean) {
        _self = if (retain) CSide.vphone_pkcs12_retain(self) else self
    }

    fun _retain(): Long {
        return CSide.vphone_pkcs12_retain(this._self)
    }

    override fun getCertificate(): String {
        // Unlike the error-message callbacks, this calls c_str with true.
        return StringUtils.c_str(CSide.vphone_pkcs12_get_certificate(this._lock()._self), true)
    }

    override fun getPrivateKey(): String {
        return StringUtils.c_str(CSide.vphone_pkcs12_get_private_key(this._lock()._self), true)
    }

    override fun isValid(): Boolean {
        return CSide.vphone_pkcs12_is_valid(this._lock()._self)
    }

    override fun errorMessage(): String {
        return StringUtils.c_str(CSide.vphone_pkcs12_error_message(this._lock()._self), true)
    }

    override fun finalize() {
        // This releases the reference held in _self, whether it was adopted or retained in the
        // constructor.
        CSide.vphone_pkcs12_destruct(this._lock()._self)
    }

    override fun _lock(): PKCS12FromC {
        return this
    }

    companion object
}
