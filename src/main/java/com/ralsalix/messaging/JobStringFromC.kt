/*
 * Wraps a native string job handle as a JobString; _lock returns the wrapper itself, so every call
 * passes _self directly, and finalize destroys the owned handle.
 */
package com.ralsalix.messaging

class JobStringFromC(ptr: Long, retain: Boolean): JobString() {
  public var _self: Long = if (retain) CSide.messaging_jobstring_retain(ptr) else ptr

  override fun _lock(): JobStringFromC {
    return this
  }
  
  /**
   * Gives a newly retained handle to a caller that releases it separately.
   */
  fun _retain(): Long {
    return CSide.messaging_jobstring_retain(_self)
  }

  override fun done(): Boolean {
    return CSide.messaging_jobstring_done(_lock()._self)
  }
  override fun finalize() {
    CSide.messaging_jobstring_destruct(_lock()._self)
  }
  override fun get(): String {
    return StringUtils.c_str(CSide.messaging_jobstring_get(_lock()._self), true)
  }
  override fun stopObservation() {
    CSide.messaging_jobstring_stop_observation(_lock()._self)
  }
  companion object
}
