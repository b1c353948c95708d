/*
 * Wraps a native job handle with no result as a JobVoid; calls pass _self directly, and finalize
 * destroys the owned handle.
 */
package com.ralsalix.messaging

class JobVoidFromC(ptr: Long, retain: Boolean): JobVoid() {
  public var _self: Long = if (retain) CSide.messaging_jobvoid_retain(ptr) else ptr

  override fun _lock(): JobVoidFromC {
    return this
  }
  
  /**
   * Gives a newly retained handle to a caller that releases it separately.
   */
  fun _retain(): Long {
    return CSide.messaging_jobvoid_retain(_self)
  }

  override fun done(): Boolean {
    return CSide.messaging_jobvoid_done(_lock()._self)
  }
  override fun finalize() {
    CSide.messaging_jobvoid_destruct(_lock()._self)
  }
  override fun stopObservation() {
    CSide.messaging_jobvoid_stop_observation(_lock()._self)
  }
  companion object
}
