/*
 * Wraps a native verifier handle; verifyTls passes the chain and hostname as native values and
 * adopts the returned result handle.
 */
package com.ralsalix.vphone

class TlsVerifierFromC(ptr: Long, incrementRefcount: Boolean) : TlsVerifier() {
    var _self: Long = if (incrementRefcount) CSide.vphone_tlsverifier_retain(ptr) else ptr

    override fun finalize() {
        // Overrides the base finalize, releasing _self instead of the weak handle.
        CSide.vphone_tlsverifier_destruct(_lock()._self)
    }

    override fun verifyTls(certChain: List<String>, hostname: String): TlsValidationResult {
        
        val returnValue = TlsValidationResultFromC(CSide.vphone_tlsverifier_verify_tls(_lock()._self, ListStringUtils.initList(certChain), StringUtils.initString(hostname)), incrementRefcount = false)
        return returnValue
    }
    override fun _lock(): TlsVerifierFromC{
        return this
    }
    /**
     * Returns a newly retained handle for native callers.
     */
    fun _retain(): Long{
        return CSide.vphone_tlsverifier_retain(_self)
    }
    companion object
}
