/*
 * Wraps a native TLS validation result handle and reads its fields through CSide; it is its own
 * _lock target, so each call uses _self directly.
 */
package com.ralsalix.vphone

class TlsValidationResultFromC(ptr: Long, incrementRefcount: Boolean) : TlsValidationResult() {
    /**
     * incrementRefcount false adopts the caller's reference; true takes a new one via retain.
     */
    var _self: Long = if (incrementRefcount) CSide.vphone_tlsvalidationresult_retain(ptr) else ptr

    override fun finalize() {
        CSide.vphone_tlsvalidationresult_destruct(_lock()._self)
    }

    override val value: TlsValidationResultValue
        get() {
            
            // Indexes values() with the native int, so enum order must match native numbering.
            val returnValue = TlsValidationResultValue.values()[CSide.vphone_tlsvalidationresult_get_value(_lock()._self)]
            return returnValue
        }

    override val errorMessage: String
        get() {
            
            val returnValue = StringUtils.c_str(CSide.vphone_tlsvalidationresult_get_error_message(_lock()._self),true)
            return returnValue
        }
    override fun _lock(): TlsValidationResultFromC{
        return this
    }
    fun _retain(): Long{
        return CSide.vphone_tlsvalidationresult_retain(_self)
    }
    companion object
}
