/*
 * Wraps a native certificate handle, owning it unless retain asks for an extra reference, and
 * releases it on finalization.
 */
package com.ralsalix.vphone

class X509CertificateFromC(
    var _self: Long, retain: Boolean
) :
    X509Certificate() {
    public override fun finalize() {
        CSide.vphone_x509certificate_destruct(this._lock()._self)
    }

    /**
     * Already native, so no subclass is created.
     */
    override fun _lock(): X509CertificateFromC {
        return this
    }

    override val subjectPublicKeyInfo: ByteArray
        get() = BinaryUtils.data(
            CSide.vphone_x509certificate_get_subject_public_key_info(
                (this._lock())._self
            ), true
        )

    /**
     * Returns a new native reference for callers that pass the handle on to native code.
     */
    fun _retain(): Long {
        return CSide.vphone_x509certificate_retain(this._self)
    }

    companion object {}

    init {
        this._self = if (retain) CSide.vphone_x509certificate_retain(_self) else _self
    }
}
