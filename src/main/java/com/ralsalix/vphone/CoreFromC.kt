/*
 * Wraps a native core handle and forwards each method to a vphone_core function. Arguments pass as
 * native handles from their _lock calls, and returned handles are wrapped unretained. connect and
 * spawnBlocking suspend: each one registers a CompletableDeferred with CSide.ref, passes that
 * reference and a callback pointer to native code, and awaits the result. The native side later
 * calls the matching async_cb_impl, which completes or fails the deferred and releases the
 * reference. The companion's init fills in both callback pointers with CSide.prepare.
 */
package com.ralsalix.vphone

import kotlinx.coroutines.CompletableDeferred
import kotlin.jvm.JvmStatic

/**
 * Passes null to the Core constructor and keeps the native handle in _self.
 */
class CoreFromC(ref: Long, retain: Boolean): Core(null) {
  var _self = if (retain) CSide.vphone_core_retain(ref) else ref

  override fun _lock() = this
  fun _retain() = CSide.vphone_core_retain(_self)

 override suspend fun connect(host: String, port: Short, configuration: TlsConfiguration): SslSocket {
    val completable_deferred = CompletableDeferred<SslSocket>()
    // The CSide reference keeps completable_deferred reachable from native code until
    // connect_async_cb_impl calls unref.
    CSide.vphone_core_connect(this._lock()._self, StringUtils.initString(host), (port), configuration._lock()._self, CSide.ref(completable_deferred), connect_async_cb)
    // Suspends until the callback runs, and a native failure comes back here as an Exception
    // carrying the error text.
    return completable_deferred.await()
  }

  override fun getLogger(): Logger {
    val d = CSide.vphone_core_get_logger(this._lock()._self)
    return LoggerFromC(d!!, false)
  }

  override fun getMainQueue(): AsyncQueue {
    val d = CSide.vphone_core_get_main_queue(this._lock()._self)
    return AsyncQueueFromC(d!!, false)
  }

  override fun getSipCore(): SipCore {
    val d = CSide.vphone_core_get_sip_core(this._lock()._self)
    return SipCoreFromC(d!!, false)
  }

  override fun getVideoCore(): VideoCore {
    val d = CSide.vphone_core_get_video_core(this._lock()._self)
    return VideoCoreFromC(d!!, false)
  }

  override fun getVphoneQueue(): AsyncQueue {
    val d = CSide.vphone_core_get_vphone_queue(this._lock()._self)
    return AsyncQueueFromC(d!!, false)
  }

  override fun reset() {
    CSide.vphone_core_reset(this._lock()._self)
  }

  override fun finalize() {
    CSide.vphone_core_destruct(this._lock()._self)
  }

 override fun createCryptoSession(keybag: Keybag, enabled: Boolean, remoteAlias: String): CryptoSession {
    val d = CSide.vphone_core_create_crypto_session(this._lock()._self, keybag._lock()._self, enabled, StringUtils.initString(remoteAlias))
    return CryptoSessionFromC(d!!, false)
  }

 /**
  * pj_transport and transport are raw native values passed through unchanged.
  */
 override fun createCryptoTransport(pj_transport: Long, session: CryptoSession, transport: Long) {
    CSide.vphone_core_create_crypto_transport(this._lock()._self, (pj_transport), session._lock()._self, (transport))
  }

 override fun createDnsResolver(kvStorage: KvStorage): DnsResolver {
    val d = CSide.vphone_core_create_dns_resolver(this._lock()._self, kvStorage._lock()._self)
    return DnsResolverFromC(d!!, false)
  }

 override fun createProxy(f: OpaqueValueFactory): OpaqueValueProxy {
    val d = CSide.vphone_core_create_proxy(this._lock()._self, f._lock()._self)
    return OpaqueValueProxyFromC(d!!, false)
  }

 override fun createTlsVerifier(arg: TlsConfiguration): TlsVerifier {
    val d = CSide.vphone_core_create_tls_verifier(this._lock()._self, arg._lock()._self)
    return TlsVerifierFromC(d!!, false)
  }

  override fun disabledCryptoSession(): CryptoSession {
    val d = CSide.vphone_core_disabled_crypto_session(this._lock()._self)
    return CryptoSessionFromC(d!!, false)
  }

 override fun getTransportExtra(pj_transport: Long): Transport {
    val d = CSide.vphone_core_get_transport_extra(this._lock()._self, (pj_transport))
    return TransportFromC(d!!, false)
  }

 /**
  * Returns the native Int result as it is, with no conversion.
  */
 override fun pjTransport(arg: TransportSettings, extra: Long): Int {
    val d = CSide.vphone_core_pj_transport(this._lock()._self, arg._lock()._self, (extra))
    return d
  }

 override fun poll(timeout: Int) {
    CSide.vphone_core_poll(this._lock()._self, (timeout))
  }

 override fun setupVcore(pjConfig: PjConfig, vphoneConfiguration: VPhoneConfiguration): OpaqueValue {
    val d = CSide.vphone_core_setup_vcore(this._lock()._self, pjConfig._lock()._self, vphoneConfiguration._lock()._self)
    return OpaqueValueFromC(d!!, false)
  }

 /**
  * Uses the same deferred pattern as connect but completes with Unit.
  */
 override suspend fun spawnBlocking(task: AsyncTask) {
    val completable_deferred = CompletableDeferred<Unit>()
    CSide.vphone_core_spawn_blocking(this._lock()._self, task._lock()._self, CSide.ref(completable_deferred), spawnBlocking_async_cb)
    return completable_deferred.await()
  }

 override fun spawnThread(): AsyncQueue {
    val d = CSide.vphone_core_spawn_thread(this._lock()._self)
    return AsyncQueueFromC(d!!, false)
  }

  companion object {
    var connect_async_cb = 0L
    var spawnBlocking_async_cb = 0L
    /**
     * The descriptors match the callbacks: (JJ)V takes (ref, ret) and (JJJ)V takes (ref, ret,
     * socket).
     */
    init {
      CSide.prepare(CoreFromC::class.java,
          "spawnBlocking_async_cb_impl", "(JJ)V").also {
          spawnBlocking_async_cb = it }
      CSide.prepare(CoreFromC::class.java, "connect_async_cb_impl",
          "(JJJ)V").also { connect_async_cb = it }
    }
    /**
     * A ret of 0 means success, and socket is then wrapped without retaining. Any other ret is
     * read as an error string with c_str(ret, false). Both branches call unref in finally, so the
     * reference is released once even if the cast or completion throws.
     */
    @JvmStatic
    fun connect_async_cb_impl(ref: Long, ret: Long, socket: Long) {
        if (ret == 0L) {
          try {
            (CSide.getref(ref) as CompletableDeferred<SslSocket>).complete(SslSocketFromC(socket, false))
          } finally {
            CSide.unref(ref)
          }
        } else {
          try {
            (CSide.getref(ref) as CompletableDeferred<SslSocket>).completeExceptionally(Exception(StringUtils.c_str(ret, false)!!))
          } finally {
            CSide.unref(ref)
          }
        } }
    /**
     * Mirrors connect_async_cb_impl without a result value: 0 completes with Unit, and any other
     * value fails the deferred with the error string.
     */
    @JvmStatic
    fun spawnBlocking_async_cb_impl(ref: Long, ret: Long) {
        if (ret == 0L) {
          try {
            (CSide.getref(ref) as CompletableDeferred<Unit>).complete(Unit)
          } finally {
            CSide.unref(ref)
          }
        } else {
          try {
            (CSide.getref(ref) as CompletableDeferred<Unit>).completeExceptionally(Exception(StringUtils.c_str(ret, false)!!))
          } finally {
            CSide.unref(ref)
          }
        } }
  }
}
