/*
 * Wraps an existing native device handle as a Device; each accessor passes _self to the matching
 * native call, and finalize destroys the handle this wrapper owns.
 */
package com.ralsalix.messaging

class DeviceFromC(ptr: Long, retain: Boolean): Device() {
  /**
   * With retain false the wrapper adopts a reference the caller already owns; with true it takes
   * its own.
   */
  public var _self: Long = if (retain) CSide.messaging_device_retain(ptr) else ptr

  override fun _lock(): DeviceFromC {
    return this
  }
  
  fun _retain(): Long {
    return CSide.messaging_device_retain(_self)
  }

  override fun finalize() {
    CSide.messaging_device_destruct(_lock()._self)
  }
  override fun getUid(): Uid {
    return UidFromC(CSide.messaging_device_get_uid(_lock()._self), false)
  }
  override fun getDid(): String {
    return StringUtils.c_str(CSide.messaging_device_get_did(_lock()._self), true)
  }
  override fun setDid(did: String) {
    CSide.messaging_device_set_did(_lock()._self, StringUtils.initString(did))
  }
  override fun getToken(): String {
    return StringUtils.c_str(CSide.messaging_device_get_token(_lock()._self), true)
  }
  override fun setToken(token: String) {
    CSide.messaging_device_set_token(_lock()._self, StringUtils.initString(token))
  }
  override fun stopObservation() {
    CSide.messaging_device_stop_observation(_lock()._self)
  }
  companion object
}
