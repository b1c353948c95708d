/*
 * Bridges a Kotlin-implemented device to native code. _lock registers the object as a native
 * subclass whose vtable points at the static _impl methods. Native calls return through those
 * methods, which resolve ref back to the Device and forward to the subclass's uid, did, token and
 * stopObservation code. Only a weak pointer is kept in _weakSelf, so later _lock calls reuse a
 * live peer and build a new one once it is gone.
 */
package com.ralsalix.messaging

abstract class Device {
  /**
   * Weak native pointer to this object's native peer; stays 0 until the first _lock call.
   */
  var _weakSelf: Long = 0

  // Returns the native peer, creating a native subclass bound to this object when no live one exists.
  open fun _lock(): DeviceFromC {
    // A zero result means no peer was made yet or the earlier one has been destroyed.
    var lock = CSide.messaging_device_weak_lock(_weakSelf)
    if (lock == 0L) {
      val _strongSelf = CSide.messaging_device_subclass(
          CSide.ref(this),
          _vtable_destruct,
          _vtable_stopObservation,
          _vtable_getUid,
          _vtable_getDid,
          _vtable_setDid,
          _vtable_getToken,
          _vtable_setToken
      )
      // Only a weak pointer is stored here; the strong reference goes to the returned wrapper,
      // which adopts it because retain is false.
      _weakSelf = CSide.messaging_device_weak_ptr(_strongSelf)
      return DeviceFromC(_strongSelf, false)
    }
    return DeviceFromC(lock, false)
  }

  open fun finalize() {
    CSide.messaging_device_weak_destruct(_weakSelf)
  }
  abstract fun getUid(): Uid
  abstract fun getDid(): String
  abstract fun setDid(did: String)
  abstract fun getToken(): String
  abstract fun setToken(token: String)
  abstract fun stopObservation()
  companion object {
    var _vtable_destruct: Long
    var _vtable_stopObservation: Long
    var _vtable_getUid: Long
    var _vtable_getDid: Long
    var _vtable_setDid: Long
    var _vtable_getToken: Long
    var _vtable_setToken: Long
    // Each JNI descriptor must match its _impl method: J is Long, Z Boolean, V no result, so
    // (JJJ)V means ref, ctx and one value, returning nothing.
    init {
      _vtable_destruct = CSide.prepare(Device::class.java, "_vtable_destruct_impl", "(JJ)V")
      _vtable_stopObservation = CSide.prepare(Device::class.java, "_vtable_stopObservation_impl", "(JJ)V")
      _vtable_getUid = CSide.prepare(Device::class.java, "_vtable_getUid_impl", "(JJ)J")
      _vtable_getDid = CSide.prepare(Device::class.java, "_vtable_getDid_impl", "(JJ)J")
      _vtable_setDid = CSide.prepare(Device::class.java, "_vtable_setDid_impl", "(JJJ)V")
      _vtable_getToken = CSide.prepare(Device::class.java, "_vtable_getToken_impl", "(JJ)J")
      _vtable_setToken = CSide.prepare(Device::class.java, "_vtable_setToken_impl", "(JJJ)V")
    }
    @JvmStatic
    fun _vtable_destruct_impl(ref: Long, ctx: Long) {
      CSide.unref(ref)
    }
    @JvmStatic
    fun _vtable_stopObservation_impl(ref: Long, ctx: Long) {
      (CSide.getref(ref) as Device).stopObservation()    }
    @JvmStatic
    fun _vtable_getUid_impl(ref: Long, ctx: Long): Long {
      // Retains once more so the handle given to native code holds its own count apart from the
      // temporary wrapper's.
      return ((CSide.getref(ref) as Device).getUid()._lock()._retain())
    }
    @JvmStatic
    fun _vtable_getDid_impl(ref: Long, ctx: Long): Long {
      return StringUtils.initString((CSide.getref(ref) as Device).getDid())
    }
    @JvmStatic
    fun _vtable_setDid_impl(ref: Long, ctx: Long, did: Long) {
      (CSide.getref(ref) as Device).setDid(StringUtils.c_str(did, false))    }
    @JvmStatic
    fun _vtable_getToken_impl(ref: Long, ctx: Long): Long {
      return StringUtils.initString((CSide.getref(ref) as Device).getToken())
    }
    @JvmStatic
    fun _vtable_setToken_impl(ref: Long, ctx: Long, token: Long) {
      (CSide.getref(ref) as Device).setToken(StringUtils.c_str(token, false))    }
  }
}
