/*
 * Lets a Kotlin subclass act as a TLS configuration object that native code can call into. `_lock`
 * hands native code a handle for this object, creating a native subclass on first use or once the
 * old one is gone, and keeps a weak pointer to it in `_weakSelf`. Native code calls back through
 * the static `_impl` methods in the companion, which the `CSide.prepare` handles point at. Each
 * `_impl` method turns its `selfptr` back into this object, calls the matching abstract member,
 * and converts the result into a native value. `create()` skips all of this and wraps an instance
 * that native code creates itself.
 */
package com.ralsalix.vphone

// ************** VCEF PUBLIC KOTLIN INTERFACE ************** //
abstract class TlsConfiguration constructor() {
    /**
     * Weak pointer to the native subclass built in `_lock`; it stays 0 until the first `_lock`
     * call and is released in `finalize`.
     */
    var _weakSelf = 0L

    /**
     * Returns a wrapper around the native object that stands for this Kotlin instance, reusing the
     * live one if the weak pointer can still be locked, else building a new one.
     */
    open fun _lock(): com.ralsalix.vphone.TlsConfigurationFromC {
        var p: Long
        // Yields 0 both before any native object exists and after the one referenced by
        // `_weakSelf` has been destroyed.
        p = CSide.vphone_tlsconfiguration_weak_lock(_weakSelf)
        // 弱引用已失效时，创建新的原生子类实例
        if (p == 0L) {
        	// `CSide.ref(this)` gives native code a reference to this object, which it later
        	// passes back as `selfptr` and which `_vtable_destruct_impl` releases. The callback
        	// handles are positional, so their order decides which slot each fills. The getter
        	// list puts `getCa` before `getCert`, while the setter list puts `setCert` before
        	// `setCa`; keep every position as it is.
        	p = CSide.vphone_tlsconfiguration_subclass(CSide.ref(this),
                _vtable_destruct, _vtable_getCa, _vtable_getCert, _vtable_getPvtKey, _vtable_getTlsCipherConfiguration, _vtable_getPrimaryCrlUrl, _vtable_getSecondaryCrlUrl, _vtable_getOcspResponderUrl, _vtable_getCertificateRevocationStrategy, _vtable_getTrustedRoots, _vtable_getKvStorage, _vtable_getCustomCrlDurationSeconds, _vtable_getPublicKeyPinningStorage, _vtable_setCert, _vtable_setCa, _vtable_setPvtKey, _vtable_setTlsCipherConfiguration, _vtable_setPrimaryCrlUrl, _vtable_setSecondaryCrlUrl, _vtable_setOcspResponderUrl, _vtable_setCertificateRevocationStrategy, _vtable_setTrustedRoots, _vtable_setKvStorage, _vtable_setCustomCrlDurationSeconds, _vtable_setPublicKeyPinningStorage
            )
            // Stores a weak pointer to the new object so later `_lock` calls can find and reuse it
            // instead of creating another.
            _weakSelf = CSide.vphone_tlsconfiguration_weak_ptr(p)
            return com.ralsalix.vphone.TlsConfigurationFromC(p, false)
        }
        // The native object is still alive, so repeated `_lock` calls share one native instance
        // for as long as it lives.
        return com.ralsalix.vphone.TlsConfigurationFromC(p, false)
    }



    /**
     * Runs when the JVM collects this object and releases the weak pointer; if `_lock` was never
     * called, the value passed is still 0.
     */
    open fun finalize() {
        CSide.vphone_tlsconfiguration_weak_destruct(_weakSelf)
    }

    /**
     * 用于提供与 ClientID 证书文件对应的字符串表示。
     */
    abstract val cert: String
    /**
     * 用于提供与服务器 CA 证书文件对应的字符串表示，以使客户端可以识别服务器。
     */
    abstract val ca: String
    /**
     * 用于提供与 ClientID 私钥文件对应的字符串表示。
     */
    abstract val pvtKey: String
    /**
     * 获取 TLS 密码配置。
     */
    abstract val tlsCipherConfiguration: TlsCipherConfiguration
    /**
     * 获取主 CRL URL。
     */
    abstract val primaryCrlUrl: String
    /**
     * 获取辅助 CRL URL（存根 CRL）。
     */
    abstract val secondaryCrlUrl: String
    /**
     * 获取 OCSP 响应器 URL。
     */
    abstract val ocspResponderUrl: String
    /**
     * 获取证书撤销策略。
     */
    abstract val certificateRevocationStrategy: CertificateRevocationStrategy
    /**
     * 获取可信根。
     */
    abstract val trustedRoots: CertificateList
    /**
     * 获取 KV 存储对象。
     */
    abstract val kvStorage: KvStorage
    /**
     * 获取自定义 CRL 缓存的有效期（秒）。
     */
    abstract val customCrlDurationSeconds: Int
    /**
     * 获取公钥固定存储。
     */
    abstract val publicKeyPinningStorage: PublicKeyPinningStorage

    /**
     * 用于在现有 TLS 配置对象上覆盖 CA 证书文件。
     */
    abstract fun setCa(p1: String): TlsConfiguration
    /**
     * 用于在现有 TLS 配置对象上覆盖证书文件。
     */
    abstract fun setCert(p1: String): TlsConfiguration
    /**
     * 用于在现有 TLS 配置对象上覆盖私钥。
     */
    abstract fun setPvtKey(p1: String): TlsConfiguration
    /**
     * 用于在现有 TLS 配置对象上覆盖密码配置。
     */
    abstract fun setTlsCipherConfiguration(p1: TlsCipherConfiguration): TlsConfiguration
    /**
     * 用于在现有 TLS 配置对象上覆盖主 CRL URL。
     */
    abstract fun setPrimaryCrlUrl(p1: String): TlsConfiguration
    /**
     * 用于在现有 TLS 配置对象上覆盖辅助 CRL URL。
     */
    abstract fun setSecondaryCrlUrl(p1: String): TlsConfiguration
    /**
     * 用于在现有 TLS 配置对象上覆盖 OCSP 响应器 URL。
     */
    abstract fun setOcspResponderUrl(p1: String): TlsConfiguration
    /**
     * 设置证书撤销策略对象。
     */
    abstract fun setCertificateRevocationStrategy(p1: CertificateRevocationStrategy): TlsConfiguration
    /**
     * 设置可信根列表。
     */
    abstract fun setTrustedRoots(p1: CertificateList): TlsConfiguration
    /**
     * 设置 KV 存储。
     */
    abstract fun setKvStorage(p1: KvStorage): TlsConfiguration
    /**
     * 设置自定义 CRL 持续时间。
     */
    abstract fun setCustomCrlDurationSeconds(p1: Int): TlsConfiguration
    /**
     * 设置公钥固定存储。
     */
    abstract fun setPublicKeyPinningStorage(p1: PublicKeyPinningStorage): TlsConfiguration

    /**
     * Holds the factory plus the static glue: one prepared callback handle per native slot, and
     * the `_impl` method each handle points to.
     */
    companion object {
        @JvmStatic
        fun create(): TlsConfiguration {
            // Produces an object implemented on the native side rather than a Kotlin subclass, so
            // its members are backed by `TlsConfigurationFromC`.
            return com.ralsalix.vphone.TlsConfigurationFromC(CSide.vphone_tlsconfiguration_create(), false)
        }

        // ************** VCEF STATIC GLUE LOGIC ************** //
        var _vtable_destruct = CSide.prepare(TlsConfiguration::class.java, "_vtable_destruct_impl", "(JJ)V")
        /**
         * `prepare` binds a static method of this class by its name and JVM descriptor. "(JJ)J"
         * means two longs (`selfptr`, `error`) in and one long out. Renaming an `_impl` method or
         * changing its parameters without updating the string here breaks the binding.
         */
        var _vtable_getCa = CSide.prepare(TlsConfiguration::class.java, "_vtable_getCa_impl", "(JJ)J")
        var _vtable_getCert = CSide.prepare(TlsConfiguration::class.java, "_vtable_getCert_impl", "(JJ)J")
        var _vtable_getPvtKey = CSide.prepare(TlsConfiguration::class.java, "_vtable_getPvtKey_impl", "(JJ)J")
        var _vtable_getTlsCipherConfiguration = CSide.prepare(TlsConfiguration::class.java, "_vtable_getTlsCipherConfiguration_impl", "(JJ)J")
        var _vtable_getPrimaryCrlUrl = CSide.prepare(TlsConfiguration::class.java, "_vtable_getPrimaryCrlUrl_impl", "(JJ)J")
        var _vtable_getSecondaryCrlUrl = CSide.prepare(TlsConfiguration::class.java, "_vtable_getSecondaryCrlUrl_impl", "(JJ)J")
        var _vtable_getOcspResponderUrl = CSide.prepare(TlsConfiguration::class.java, "_vtable_getOcspResponderUrl_impl", "(JJ)J")
        var _vtable_getCertificateRevocationStrategy = CSide.prepare(TlsConfiguration::class.java, "_vtable_getCertificateRevocationStrategy_impl", "(JJ)J")
        var _vtable_getTrustedRoots = CSide.prepare(TlsConfiguration::class.java, "_vtable_getTrustedRoots_impl", "(JJ)J")
        var _vtable_getKvStorage = CSide.prepare(TlsConfiguration::class.java, "_vtable_getKvStorage_impl", "(JJ)J")
        /**
         * The only getter with descriptor "(JJ)I", because the duration goes back to native code
         * as a plain int and not as a handle.
         */
        var _vtable_getCustomCrlDurationSeconds = CSide.prepare(TlsConfiguration::class.java, "_vtable_getCustomCrlDurationSeconds_impl", "(JJ)I")
        var _vtable_getPublicKeyPinningStorage = CSide.prepare(TlsConfiguration::class.java, "_vtable_getPublicKeyPinningStorage_impl", "(JJ)J")
        /**
         * Setter descriptors add a third long for the native argument, and each returns a long
         * handle to the resulting configuration.
         */
        var _vtable_setCert = CSide.prepare(TlsConfiguration::class.java, "_vtable_setCert_impl", "(JJJ)J")
        var _vtable_setCa = CSide.prepare(TlsConfiguration::class.java, "_vtable_setCa_impl", "(JJJ)J")
        var _vtable_setPvtKey = CSide.prepare(TlsConfiguration::class.java, "_vtable_setPvtKey_impl", "(JJJ)J")
        var _vtable_setTlsCipherConfiguration = CSide.prepare(TlsConfiguration::class.java, "_vtable_setTlsCipherConfiguration_impl", "(JJJ)J")
        var _vtable_setPrimaryCrlUrl = CSide.prepare(TlsConfiguration::class.java, "_vtable_setPrimaryCrlUrl_impl", "(JJJ)J")
        var _vtable_setSecondaryCrlUrl = CSide.prepare(TlsConfiguration::class.java, "_vtable_setSecondaryCrlUrl_impl", "(JJJ)J")
        var _vtable_setOcspResponderUrl = CSide.prepare(TlsConfiguration::class.java, "_vtable_setOcspResponderUrl_impl", "(JJJ)J")
        var _vtable_setCertificateRevocationStrategy = CSide.prepare(TlsConfiguration::class.java, "_vtable_setCertificateRevocationStrategy_impl", "(JJJ)J")
        var _vtable_setTrustedRoots = CSide.prepare(TlsConfiguration::class.java, "_vtable_setTrustedRoots_impl", "(JJJ)J")
        var _vtable_setKvStorage = CSide.prepare(TlsConfiguration::class.java, "_vtable_setKvStorage_impl", "(JJJ)J")
        /**
         * The int duration arrives directly, so the descriptor is "(JJI)J" instead of "(JJJ)J".
         */
        var _vtable_setCustomCrlDurationSeconds = CSide.prepare(TlsConfiguration::class.java, "_vtable_setCustomCrlDurationSeconds_impl", "(JJI)J")
        var _vtable_setPublicKeyPinningStorage = CSide.prepare(TlsConfiguration::class.java, "_vtable_setPublicKeyPinningStorage_impl", "(JJJ)J")

        /**
         * Native code calls this when it destroys its subclass. `selfptr` is the reference taken
         * by `CSide.ref(this)` in `_lock`.
         */
        @JvmStatic
        fun _vtable_destruct_impl(selfptr: Long, error: Long) {
            // Drops that reference, so native code no longer keeps the Kotlin object reachable.
            CSide.unref(selfptr)
        }
        @JvmStatic
        fun _vtable_getCa_impl(selfptr: Long, error: Long): Long {
            // The Kotlin string is converted into a native string by `StringUtils.initString`, and
            // that result is what the callback returns.
            return StringUtils.initString((CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).ca)
        }
        @JvmStatic
        fun _vtable_getCert_impl(selfptr: Long, error: Long): Long {
            return StringUtils.initString((CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).cert)
        }
        @JvmStatic
        fun _vtable_getPvtKey_impl(selfptr: Long, error: Long): Long {
            return StringUtils.initString((CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).pvtKey)
        }
        @JvmStatic
        fun _vtable_getTlsCipherConfiguration_impl(selfptr: Long, error: Long): Long {
            // Object-valued getters do not return the Kotlin object itself. They call `_lock()` to
            // get its native wrapper and return the value of `_retain()` on it, so a
            // Kotlin-implemented member also reaches native code as a native handle.
            return (CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).tlsCipherConfiguration._lock()._retain()
        }
        @JvmStatic
        fun _vtable_getPrimaryCrlUrl_impl(selfptr: Long, error: Long): Long {
            return StringUtils.initString((CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).primaryCrlUrl)
        }
        @JvmStatic
        fun _vtable_getSecondaryCrlUrl_impl(selfptr: Long, error: Long): Long {
            return StringUtils.initString((CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).secondaryCrlUrl)
        }
        @JvmStatic
        fun _vtable_getOcspResponderUrl_impl(selfptr: Long, error: Long): Long {
            return StringUtils.initString((CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).ocspResponderUrl)
        }
        @JvmStatic
        fun _vtable_getCertificateRevocationStrategy_impl(selfptr: Long, error: Long): Long {
            return (CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).certificateRevocationStrategy._lock()._retain()
        }
        @JvmStatic
        fun _vtable_getTrustedRoots_impl(selfptr: Long, error: Long): Long {
            return (CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).trustedRoots._lock()._retain()
        }
        @JvmStatic
        fun _vtable_getKvStorage_impl(selfptr: Long, error: Long): Long {
            return (CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).kvStorage._lock()._retain()
        }
        @JvmStatic
        fun _vtable_getCustomCrlDurationSeconds_impl(selfptr: Long, error: Long): Int {
            // The int is returned unchanged, with no conversion step.
            return (CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).customCrlDurationSeconds
        }
        @JvmStatic
        fun _vtable_getPublicKeyPinningStorage_impl(selfptr: Long, error: Long): Long {
            return (CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).publicKeyPinningStorage._lock()._retain()
        }

        /**
         * Reads the incoming native string with `StringUtils.c_str(p1_0ptr, false)` and calls the
         * Kotlin setter. Whatever configuration the setter returns, this object or another, is
         * then locked and retained and handed back as the result.
         */
        @JvmStatic
        fun _vtable_setCert_impl(selfptr: Long, error: Long, p1_0ptr: Long): Long = (CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).setCert(StringUtils.c_str(p1_0ptr, false))._lock()._retain()
        @JvmStatic
        fun _vtable_setCa_impl(selfptr: Long, error: Long, p1_0ptr: Long): Long = (CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).setCa(StringUtils.c_str(p1_0ptr, false))._lock()._retain()
        @JvmStatic
        fun _vtable_setPvtKey_impl(selfptr: Long, error: Long, p1_0ptr: Long): Long = (CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).setPvtKey(StringUtils.c_str(p1_0ptr, false))._lock()._retain()
        /**
         * Object arguments are wrapped in their `FromC` classes with the flag `true`, while
         * `_lock` and `create` pass `false` for their own wrappers. Keep each flag as it stands
         * when editing these paths.
         */
        @JvmStatic
        fun _vtable_setTlsCipherConfiguration_impl(selfptr: Long, error: Long, p1_0ptr: Long): Long = (CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).setTlsCipherConfiguration(TlsCipherConfigurationFromC(p1_0ptr, true))._lock()._retain()
        @JvmStatic
        fun _vtable_setPrimaryCrlUrl_impl(selfptr: Long, error: Long, p1_0ptr: Long): Long = (CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).setPrimaryCrlUrl(StringUtils.c_str(p1_0ptr, false))._lock()._retain()
        @JvmStatic
        fun _vtable_setSecondaryCrlUrl_impl(selfptr: Long, error: Long, p1_0ptr: Long): Long = (CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).setSecondaryCrlUrl(StringUtils.c_str(p1_0ptr, false))._lock()._retain()
        @JvmStatic
        fun _vtable_setOcspResponderUrl_impl(selfptr: Long, error: Long, p1_0ptr: Long): Long = (CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).setOcspResponderUrl(StringUtils.c_str(p1_0ptr, false))._lock()._retain()
        @JvmStatic
        fun _vtable_setCertificateRevocationStrategy_impl(selfptr: Long, error: Long, p1_0ptr: Long): Long = (CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).setCertificateRevocationStrategy(CertificateRevocationStrategyFromC(p1_0ptr, true))._lock()._retain()
        @JvmStatic
        fun _vtable_setTrustedRoots_impl(selfptr: Long, error: Long, p1_0ptr: Long): Long = (CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).setTrustedRoots(CertificateListFromC(p1_0ptr, true))._lock()._retain()
        @JvmStatic
        fun _vtable_setKvStorage_impl(selfptr: Long, error: Long, p1_0ptr: Long): Long = (CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).setKvStorage(KvStorageFromC(p1_0ptr, true))._lock()._retain()
        /**
         * The duration is passed to the Kotlin setter as received.
         */
        @JvmStatic
        fun _vtable_setCustomCrlDurationSeconds_impl(selfptr: Long, error: Long, p1_0: Int): Long = (CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).setCustomCrlDurationSeconds(p1_0)._lock()._retain()
        /**
         * Follows the same wrap, call, then `_lock()._retain()` pattern as the other object-valued
         * setters.
         */
        @JvmStatic
        fun _vtable_setPublicKeyPinningStorage_impl(selfptr: Long, error: Long, p1_0ptr: Long): Long = (CSide.getref(selfptr) as com.ralsalix.vphone.TlsConfiguration).setPublicKeyPinningStorage(PublicKeyPinningStorageFromC(p1_0ptr, true))._lock()._retain()
    }
}
