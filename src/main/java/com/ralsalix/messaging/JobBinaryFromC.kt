/*
 * Wraps a native binary job handle as a JobBinary; _lock returns the wrapper itself, so every call
 * passes _self directly, and finalize destroys the owned handle.
 */
package com.ralsalix.messaging

class JobBinaryFromC(ptr: Long, retain: Boolean): JobBinary() {
  public var _self: Long = if (retain) CSide.messaging_jobbinary_retain(ptr) else ptr

  override fun _lock(): JobBinaryFromC {
    return this
  }
  
  /**
   * Gives a newly retained handle to a caller that releases it separately.
   */
  fun _retain(): Long {
    return CSide.messaging_jobbinary_retain(_self)
  }

  override fun done(): Boolean {
    return CSide.messaging_jobbinary_done(_lock()._self)
  }
  override fun finalize() {
    CSide.messaging_jobbinary_destruct(_lock()._self)
  }
  override fun get(): ByteArray {
    return BinaryUtils.data(CSide.messaging_jobbinary_get(_lock()._self), true)
  }
  override fun stopObservation() {
    CSide.messaging_jobbinary_stop_observation(_lock()._self)
  }
  companion object
}
