/*
 * Wraps a native parsing-result handle, owning it unless retain asks for an extra reference. Each
 * property is forwarded to a native call, and the handle is released on finalization.
 */
package com.ralsalix.vphone

class X509CertificateParsingResultFromC(
    var _self: Long,
    retain: Boolean
) : X509CertificateParsingResult() {
    public override fun finalize() {
        CSide.vphone_x509certificateparsingresult_destruct(_lock()._self)
    }

    override fun _lock(): X509CertificateParsingResultFromC {
        return this
    }

    override val isGood: Boolean
        get() {
            return CSide.vphone_x509certificateparsingresult_is_good(
                _lock()._self
            )
        }

    override val error: String
        get() {
            return StringUtils.c_str(
                CSide.vphone_x509certificateparsingresult_get_error(
                    _lock()._self
                ), true
            )
        }

    /**
     * The returned handle is taken without a retain, so the new wrapper owns it and destructs it
     * when finalized.
     */
    override val result: X509Certificate
        get() {
            return X509CertificateFromC(
                CSide.vphone_x509certificateparsingresult_get_result(_lock()._self),
                false
            )
        }

    fun _retain(): Long {
        return CSide.vphone_x509certificateparsingresult_retain(_self)
    }

    companion object {}

    init {
        this._self =
            if (retain) CSide.vphone_x509certificateparsingresult_retain(
                _self
            ) else _self
    }
}
