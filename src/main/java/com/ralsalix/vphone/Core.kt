/*
 * Connects a native core object to a Kotlin implementation by registering each instance as a
 * native subclass whose callback slots point at the static methods in the companion. Each slot
 * method maps the handle back to the Kotlin Core, wraps the native arguments, calls the matching
 * abstract method and, where there is a result, returns its retained native handle. spawnBlocking
 * and connect return at once and report later through a callback with an error string or 0. Per
 * instance, _weakSelf ties the Kotlin object to its native side, and _queue must be non-null
 * before the first _lock.
 */
package com.ralsalix.vphone

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class Core {
  /**
   * Only read in _lock when a new native subclass is created; a null here at that point throws
   * NullPointerException from the !! operator.
   */
  var _queue: AsyncQueue?
  var _weakSelf: Long = 0

  constructor(queue: AsyncQueue?) {
    _queue = queue
  }

  /**
   * Hands _weakSelf to the weak destruct call when the JVM finalizes this object, even if it is
   * still 0 because _lock never ran.
   */
  open fun finalize() {
    CSide.vphone_core_weak_destruct(_weakSelf)
  }

  // Returns the live native object, or registers this instance as a new native subclass.
  open fun _lock(): CoreFromC {
    // A non-zero pointer means the native object is still alive, so it is wrapped and returned
    // without creating another subclass.
    val selfPtr = CSide.vphone_core_weak_lock(_weakSelf)
    if (0L != selfPtr) {
      return CoreFromC(selfPtr, false)
    }
    // Slot arguments follow the order the native call takes them, and CSide.ref(this) is the
    // handle later passed to every _impl method as self.
    val newPtr = CSide.vphone_core_subclass(
      _queue!!._lock()._self,
      CSide.ref(this),
      _vtable_destruct,
      _vtable_reset,
      _vtable_poll,
      _vtable_pjTransport,
      _vtable_getTransportExtra,
      _vtable_getLogger,
      _vtable_getVphoneQueue,
      _vtable_spawnThread,
      _vtable_createProxy,
      _vtable_spawnBlocking,
      _vtable_createTlsVerifier,
      _vtable_getMainQueue,
      _vtable_createCryptoSession,
      _vtable_disabledCryptoSession,
      _vtable_connect,
      _vtable_createCryptoTransport,
      _vtable_getVideoCore,
      _vtable_getSipCore,
      _vtable_createDnsResolver,
      _vtable_setupVcore
    )
    // Storing the weak handle lets later _lock calls reuse this native object through the branch
    // above.
    _weakSelf = CSide.vphone_core_weak_ptr(newPtr)
    return CoreFromC(newPtr, false)
  }

  abstract fun reset(): Unit

  abstract fun poll(timeout: Int): Unit

  /**
   * The Int result goes back unchanged to the native caller through _vtable_pjTransport_impl.
   */
  abstract fun pjTransport(settings: TransportSettings, core: Long): Int

  abstract fun getTransportExtra(t: Long): Transport

  abstract fun getLogger(): Logger

  abstract fun getVphoneQueue(): AsyncQueue

  abstract fun spawnThread(): AsyncQueue

  abstract fun createProxy(factory: OpaqueValueFactory): OpaqueValueProxy

  /**
   * Runs inside a GlobalScope coroutine; a thrown Exception is turned into the callback's error
   * string.
   */
  abstract suspend fun spawnBlocking(task: AsyncTask): Unit

  abstract fun createTlsVerifier(config: TlsConfiguration): TlsVerifier

  abstract fun getMainQueue(): AsyncQueue

  abstract fun createCryptoSession(keys: Keybag, selectKey: Boolean, folderPath: String): CryptoSession

  abstract fun disabledCryptoSession(): CryptoSession

  /**
   * Called from a coroutine; the resulting socket's native pointer, or an Exception's text, is
   * passed to the native callback.
   */
  abstract suspend fun connect(hostName: String, port: Short, tlsConfig: TlsConfiguration): SslSocket

  abstract fun createCryptoTransport(base: Long, session: CryptoSession, ext: Long): Unit

  abstract fun getVideoCore(): VideoCore

  abstract fun getSipCore(): SipCore

  abstract fun createDnsResolver(storage: KvStorage): DnsResolver

  abstract fun setupVcore(config: PjConfig, vConfig: VPhoneConfiguration): OpaqueValue

  companion object {
    /**
     * Each read wraps the native global pointer in a new CoreFromC, so it does not return the
     * instance that was assigned; assigning calls _lock, registering the core if needed.
     */
    var core: Core
      @JvmStatic get() = CoreFromC(CSide.vphone_core_get_core(), false)
      @JvmStatic set(core) = CSide.vphone_core_set_core(core._lock()._self)

    /**
     * Each slot field holds what CSide.prepare returns for a static method name and its JVM
     * descriptor; "(JJ)V" means two longs returning void, and it must match the _impl parameters.
     */
    var _vtable_destruct: Long = CSide.prepare(Core::class.java, "_vtable_destruct_impl", "(JJ)V")
    @JvmStatic
    fun _vtable_destruct_impl(self: Long, dummy2: Long) {
      // Pairs with the CSide.ref(this) taken in _lock.
      CSide.unref(self)
    }

    var _vtable_reset: Long = CSide.prepare(Core::class.java, "_vtable_reset_impl", "(JJ)V")
    @JvmStatic
    fun _vtable_reset_impl(self: Long, dummy2: Long) {
      // getref maps the handle back to the object; the cast throws ClassCastException if it is not
      // a Core.
      val selfObj = CSide.getref(self) as Core
      selfObj.reset()
    }

    var _vtable_poll: Long = CSide.prepare(Core::class.java, "_vtable_poll_impl", "(JJI)V")
    @JvmStatic
    fun _vtable_poll_impl(self: Long, dummy2: Long, timeout: Int) {
      val selfObj = CSide.getref(self) as Core
      selfObj.poll(timeout)
    }

    var _vtable_pjTransport: Long = CSide.prepare(Core::class.java, "_vtable_pjTransport_impl", "(JJJJ)I")
    @JvmStatic
    fun _vtable_pjTransport_impl(self: Long, dummy2: Long, settings: Long, core: Long): Int {
      val selfObj = CSide.getref(self) as Core
      // Native struct arguments here and below are wrapped with the flag true, while _lock wraps
      // its own pointers with false.
      return selfObj.pjTransport(TransportSettingsFromC(settings, true), core)
    }

    var _vtable_getTransportExtra: Long = CSide.prepare(Core::class.java, "_vtable_getTransportExtra_impl", "(JJJ)J")
    @JvmStatic
    fun _vtable_getTransportExtra_impl(self: Long, dummy2: Long, t: Long): Long {
      val selfObj = CSide.getref(self) as Core
      // Every method that returns an object uses the same pattern: _lock the result to get its
      // native object, then _retain it and hand back that handle.
      return selfObj.getTransportExtra(t)._lock()._retain()
    }

    var _vtable_getLogger: Long = CSide.prepare(Core::class.java, "_vtable_getLogger_impl", "(JJ)J")
    @JvmStatic
    fun _vtable_getLogger_impl(self: Long, dummy2: Long): Long {
      val selfObj = CSide.getref(self) as Core
      return selfObj.getLogger()._lock()._retain()
    }

    var _vtable_getVphoneQueue: Long = CSide.prepare(Core::class.java, "_vtable_getVphoneQueue_impl", "(JJ)J")
    @JvmStatic
    fun _vtable_getVphoneQueue_impl(self: Long, dummy2: Long): Long {
      val selfObj = CSide.getref(self) as Core
      return selfObj.getVphoneQueue()._lock()._retain()
    }

    var _vtable_spawnThread: Long = CSide.prepare(Core::class.java, "_vtable_spawnThread_impl", "(JJ)J")
    @JvmStatic
    fun _vtable_spawnThread_impl(self: Long, dummy2: Long): Long {
      val selfObj = CSide.getref(self) as Core
      return selfObj.spawnThread()._lock()._retain()
    }

    var _vtable_createProxy: Long = CSide.prepare(Core::class.java, "_vtable_createProxy_impl", "(JJJ)J")
    @JvmStatic
    fun _vtable_createProxy_impl(self: Long, dummy2: Long, factory: Long): Long {
      val selfObj = CSide.getref(self) as Core
      return selfObj.createProxy(OpaqueValueFactoryFromC(factory, true))._lock()._retain()
    }

    var _vtable_spawnBlocking: Long = CSide.prepare(Core::class.java, "_vtable_spawnBlocking_impl", "(JJJJJ)V")
    @JvmStatic
    fun _vtable_spawnBlocking_impl(
      self: Long,
      dummy2: Long,
      task: Long,
      asyncCbData: Long,
      asyncCb: Long
    ) {
      val selfObj = CSide.getref(self) as Core
      // The task is wrapped on the calling thread, before the coroutine starts.
      val taskObj = AsyncTaskFromC(task, true)
      // This method returns before the task runs; completion is reported by calling asyncCb with
      // asyncCbData, where 0 as the string means success.
      GlobalScope.launch {
        try {
          selfObj.spawnBlocking(taskObj)
          CSide.call_void_any_string(asyncCb, asyncCbData, 0)
        } catch(e: Exception){
          CSide.call_void_any_string(asyncCb, asyncCbData, StringUtils.initString(e.toString()))
        }
      }
    }

    var _vtable_createTlsVerifier: Long = CSide.prepare(Core::class.java, "_vtable_createTlsVerifier_impl", "(JJJ)J")
    @JvmStatic
    fun _vtable_createTlsVerifier_impl(self: Long, dummy2: Long, config: Long): Long {
      val selfObj = CSide.getref(self) as Core
      return selfObj.createTlsVerifier(TlsConfigurationFromC(config, true))._lock()._retain()
    }

    var _vtable_getMainQueue: Long = CSide.prepare(Core::class.java, "_vtable_getMainQueue_impl", "(JJ)J")
    @JvmStatic
    fun _vtable_getMainQueue_impl(self: Long, dummy2: Long): Long {
      val selfObj = CSide.getref(self) as Core
      return selfObj.getMainQueue()._lock()._retain()
    }

    var _vtable_createCryptoSession: Long = CSide.prepare(Core::class.java, "_vtable_createCryptoSession_impl", "(JJJZJ)J")
    @JvmStatic
    fun _vtable_createCryptoSession_impl(
      self: Long,
      dummy2: Long,
      keys: Long,
      selectKey: Boolean,
      folderPath: Long
    ): Long {
      val selfObj = CSide.getref(self) as Core
      // The descriptor "(JJJZJ)J" gives selectKey as a JVM boolean, while folderPath arrives as a
      // native string that c_str converts with the flag false.
      return selfObj.createCryptoSession(KeybagFromC(keys, true), selectKey, StringUtils.c_str(folderPath, false))._lock()._retain()
    }

    var _vtable_disabledCryptoSession: Long = CSide.prepare(Core::class.java, "_vtable_disabledCryptoSession_impl", "(JJ)J")
    @JvmStatic
    fun _vtable_disabledCryptoSession_impl(self: Long, dummy2: Long): Long {
      val selfObj = CSide.getref(self) as Core
      return selfObj.disabledCryptoSession()._lock()._retain()
    }

    /**
     * The S in the descriptor is the 16-bit port, received as a Kotlin Short.
     */
    var _vtable_connect: Long = CSide.prepare(Core::class.java, "_vtable_connect_impl", "(JJJSJJJ)V")
    @JvmStatic
    fun _vtable_connect_impl(
      self: Long,
      dummy2: Long,
      hostName: Long,
      port: Short,
      tlsConfig: Long,
      asyncCbData: Long,
      asyncCb: Long
    ) {
      val selfObj = CSide.getref(self) as Core
      // Both arguments are converted on the calling thread before the coroutine launches.
      val hostName2 = StringUtils.c_str(hostName, false)
      val tlsConfig2 = TlsConfigurationFromC(tlsConfig, true)
      GlobalScope.launch {
        try {
          val result = selfObj.connect(hostName2, port, tlsConfig2)
          // Success passes 0 as the error and the socket's _lock()._self pointer, without the
          // _retain the synchronous slots use.
          CSide.call_void_any_string_SslSocket(
            asyncCb,
            asyncCbData,
            0,
            result._lock()._self
          );
        } catch(e: Exception) {
          // Failure passes the exception text and 0 in place of a socket.
          CSide.call_void_any_string_SslSocket(
            asyncCb,
            asyncCbData,
            StringUtils.initString(e.toString()),
            0
          );
        }
      }
    }

    var _vtable_createCryptoTransport: Long = CSide.prepare(Core::class.java, "_vtable_createCryptoTransport_impl", "(JJJJJ)V")
    @JvmStatic
    fun _vtable_createCryptoTransport_impl(
      self: Long,
      dummy2: Long,
      base: Long,
      session: Long,
      ext: Long
    ) {
      val selfObj = CSide.getref(self) as Core
      // base and ext pass through as raw longs; only session is wrapped.
      selfObj.createCryptoTransport(
        base,
        CryptoSessionFromC(session, true),
        ext
      )
    }

    var _vtable_getVideoCore: Long = CSide.prepare(Core::class.java, "_vtable_getVideoCore_impl", "(JJ)J")
    @JvmStatic
    fun _vtable_getVideoCore_impl(self: Long, dummy2: Long): Long {
      val selfObj = CSide.getref(self) as Core
      return selfObj.getVideoCore()._lock()._retain()
    }

    var _vtable_getSipCore: Long = CSide.prepare(Core::class.java, "_vtable_getSipCore_impl", "(JJ)J")
    @JvmStatic
    fun _vtable_getSipCore_impl(self: Long, dummy2: Long): Long {
      val selfObj = CSide.getref(self) as Core
      return selfObj.getSipCore()._lock()._retain()
    }

    var _vtable_createDnsResolver: Long = CSide.prepare(Core::class.java, "_vtable_createDnsResolver_impl", "(JJJ)J")
    @JvmStatic
    fun _vtable_createDnsResolver_impl(self: Long, dummy2: Long, storage: Long): Long {
      val selfObj = CSide.getref(self) as Core
      return selfObj.createDnsResolver(KvStorageFromC(storage, true))._lock()._retain()
    }

    var _vtable_setupVcore: Long = CSide.prepare(Core::class.java, "_vtable_setupVcore_impl", "(JJJJ)J")
    @JvmStatic
    fun _vtable_setupVcore_impl(self: Long, dummy2: Long, config: Long, vConfig: Long): Long {
      val selfObj = CSide.getref(self) as Core
      // Both configuration pointers are wrapped before setupVcore runs, and the OpaqueValue it
      // returns is handed back retained.
      return selfObj.setupVcore(PjConfigFromC(config, true), VPhoneConfigurationFromC(vConfig, true))._lock()._retain()
    }
  }
}
