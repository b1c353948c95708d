/*
 * Wraps a native TLS configuration pointer and exposes its settings as Kotlin properties and
 * setters. Each getter asks native code for the value and converts the result. Strings are copied
 * and their native handles freed, and objects are wrapped as their FromC types adopting the
 * returned pointer. Each setter hands the new value to native code in native form and wraps the
 * pointer that comes back as a new TlsConfigurationFromC. The receiver's own _self is never
 * replaced, so callers must use the returned configuration.
 */
package com.ralsalix.vphone

class TlsConfigurationFromC(ptr: Long, retain: Boolean) : TlsConfiguration() {
    var _self: Long

    /**
     * With retain set, an extra native reference is taken; otherwise ptr is adopted and later
     * released by finalize.
     */
    init {
        if(retain) {
            _self = CSide.vphone_tlsconfiguration_retain(ptr)
        } else {
            _self = ptr
        }
    }

    fun _retain(): Long {
        return CSide.vphone_tlsconfiguration_retain(_self)
    }

    override fun finalize() {
        CSide.vphone_tlsconfiguration_destruct(this._lock()._self)
    }

    override val ca: String
        get() {
        // c_str is called with destruct true, so the native string returned by the getter is freed
        // once copied into the Kotlin String.
        return StringUtils.c_str(CSide.vphone_tlsconfiguration_get_ca(this._lock()._self),true)
    }

    override val cert: String
        get() {
        return StringUtils.c_str(CSide.vphone_tlsconfiguration_get_cert(this._lock()._self),true)
    }

    override val certificateRevocationStrategy: CertificateRevocationStrategy
        get() {
        // The wrapper is built with retain false, so it takes over the reference the native getter
        // returned.
        return CertificateRevocationStrategyFromC(CSide.vphone_tlsconfiguration_get_certificate_revocation_strategy(this._lock()._self),false)
    }

    override val customCrlDurationSeconds: Int
        get() {
        return CSide.vphone_tlsconfiguration_get_custom_crl_duration_seconds(this._lock()._self)
    }

    override val kvStorage: KvStorage
        get() {
        return KvStorageFromC(CSide.vphone_tlsconfiguration_get_kv_storage(this._lock()._self),false)
    }

    override val ocspResponderUrl: String
        get() {
        return StringUtils.c_str(CSide.vphone_tlsconfiguration_get_ocsp_responder_url(this._lock()._self),true)
    }

    override val primaryCrlUrl: String
        get() {
        return StringUtils.c_str(CSide.vphone_tlsconfiguration_get_primary_crl_url(this._lock()._self),true)
    }

    override val publicKeyPinningStorage: PublicKeyPinningStorage
        get() {
        return PublicKeyPinningStorageFromC(CSide.vphone_tlsconfiguration_get_public_key_pinning_storage(this._lock()._self),false)
    }

    override val pvtKey: String
        get() {
        return StringUtils.c_str(CSide.vphone_tlsconfiguration_get_pvt_key(this._lock()._self),true)
    }

    override val secondaryCrlUrl: String
        get() {
        return StringUtils.c_str(CSide.vphone_tlsconfiguration_get_secondary_crl_url(this._lock()._self),true)
    }

    override val tlsCipherConfiguration: TlsCipherConfiguration
        get() {
        return TlsCipherConfigurationFromC(CSide.vphone_tlsconfiguration_get_tls_cipher_configuration(this._lock()._self),false)
    }

    override val trustedRoots: CertificateList
        get() {
        return CertificateListFromC(CSide.vphone_tlsconfiguration_get_trusted_roots(this._lock()._self),false)
    }

    override fun setCa(
        ca: String
    ): TlsConfiguration {
        // The Kotlin string is sent as a new NUL-terminated native string made by initString.
        return TlsConfigurationFromC(CSide.vphone_tlsconfiguration_set_ca(this._lock()._self,StringUtils.initString(ca)),false)
    }

    override fun setCert(
        cert: String
    ): TlsConfiguration {
        return TlsConfigurationFromC(CSide.vphone_tlsconfiguration_set_cert(this._lock()._self,StringUtils.initString(cert)),false)
    }

    override fun setCertificateRevocationStrategy(
        arg: CertificateRevocationStrategy
    ): TlsConfiguration {
        // arg._lock() yields the native object behind arg, so a Kotlin-implemented argument is
        // turned into its native form before the call.
        return TlsConfigurationFromC(CSide.vphone_tlsconfiguration_set_certificate_revocation_strategy(this._lock()._self,arg._lock()._self),false)
    }

    override fun setCustomCrlDurationSeconds(
        seconds: Int
    ): TlsConfiguration {
        return TlsConfigurationFromC(CSide.vphone_tlsconfiguration_set_custom_crl_duration_seconds(this._lock()._self,seconds),false)
    }

    override fun setKvStorage(
        arg: KvStorage
    ): TlsConfiguration {
        return TlsConfigurationFromC(CSide.vphone_tlsconfiguration_set_kv_storage(this._lock()._self,arg._lock()._self),false)
    }

    override fun setOcspResponderUrl(
        arg: String
    ): TlsConfiguration {
        return TlsConfigurationFromC(CSide.vphone_tlsconfiguration_set_ocsp_responder_url(this._lock()._self,StringUtils.initString(arg)),false)
    }

    override fun setPrimaryCrlUrl(
        arg: String
    ): TlsConfiguration {
        return TlsConfigurationFromC(CSide.vphone_tlsconfiguration_set_primary_crl_url(this._lock()._self,StringUtils.initString(arg)),false)
    }

    override fun setPublicKeyPinningStorage(
        storage: PublicKeyPinningStorage
    ): TlsConfiguration {
        return TlsConfigurationFromC(CSide.vphone_tlsconfiguration_set_public_key_pinning_storage(this._lock()._self,storage._lock()._self),false)
    }

    override fun setPvtKey(
        pvtKey: String
    ): TlsConfiguration {
        return TlsConfigurationFromC(CSide.vphone_tlsconfiguration_set_pvt_key(this._lock()._self,StringUtils.initString(pvtKey)),false)
    }

    override fun setSecondaryCrlUrl(
        arg: String
    ): TlsConfiguration {
        return TlsConfigurationFromC(CSide.vphone_tlsconfiguration_set_secondary_crl_url(this._lock()._self,StringUtils.initString(arg)),false)
    }

    override fun setTlsCipherConfiguration(
        arg: TlsCipherConfiguration
    ): TlsConfiguration {
        // For a Kotlin TlsCipherConfiguration, this _lock call builds or reuses the native
        // subclass that calls back into it.
        return TlsConfigurationFromC(CSide.vphone_tlsconfiguration_set_tls_cipher_configuration(this._lock()._self,arg._lock()._self),false)
    }

    override fun setTrustedRoots(
        arg: CertificateList
    ): TlsConfiguration {
        return TlsConfigurationFromC(CSide.vphone_tlsconfiguration_set_trusted_roots(this._lock()._self,arg._lock()._self),false)
    }

    /**
     * Returns this because the wrapper already holds its native pointer.
     */
    override fun _lock(): TlsConfigurationFromC {
        return this
    }

    companion object {
    }
}
