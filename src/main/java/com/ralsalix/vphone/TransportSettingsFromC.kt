/*
 * Wraps a native transport settings handle and reads each setting through CSide using _self, since
 * _lock returns this. String results are converted by StringUtils.c_str. Object results are
 * wrapped in ServerCredentialsFromC or KvStorageFromC without an extra retain.
 */
package com.ralsalix.vphone

class TransportSettingsFromC(ptr: Long, incrementRefcount: Boolean) : TransportSettings() {
    /**
     * incrementRefcount false adopts ptr as already owned; true retains it first.
     */
    var _self: Long = if (incrementRefcount) CSide.vphone_transportsettings_retain(ptr) else ptr

    override fun finalize() {
        // Releases this wrapper's reference rather than a weak handle.
        CSide.vphone_transportsettings_destruct(_lock()._self)
    }

    override fun stun(): String {
        
        val returnValue = StringUtils.c_str(CSide.vphone_transportsettings_stun(_lock()._self),true)
        return returnValue
    }

    override fun turn(): ServerCredentials {
        
        val returnValue = ServerCredentialsFromC(CSide.vphone_transportsettings_turn(_lock()._self), retain = false)
        return returnValue
    }

    override fun reconnectingTimeoutLow(): Int {
        
        val returnValue = CSide.vphone_transportsettings_reconnecting_timeout_low(_lock()._self)
        return returnValue
    }

    override fun reconnectingTimeoutHigh(): Int {
        
        val returnValue = CSide.vphone_transportsettings_reconnecting_timeout_high(_lock()._self)
        return returnValue
    }

    override fun cryptoEnabled(): Boolean {
        
        val returnValue = CSide.vphone_transportsettings_crypto_enabled(_lock()._self)
        return returnValue
    }

    override fun dnsResolverKvStorage(): KvStorage {
        
        val returnValue = KvStorageFromC(CSide.vphone_transportsettings_dns_resolver_kv_storage(_lock()._self), retain = false)
        return returnValue
    }
    override fun _lock(): TransportSettingsFromC{
        return this
    }
    fun _retain(): Long{
        // Returns a newly retained handle for the caller to own.
        return CSide.vphone_transportsettings_retain(_self)
    }
    companion object
}
