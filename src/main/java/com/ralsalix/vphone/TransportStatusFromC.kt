/*
 * Wraps a native TransportStatus handle held in _self. _lock returns this wrapper, so get maps the
 * native result index onto TransportStatusStatus, and finalize passes the handle to the native
 * destructor.
 */
package com.ralsalix.vphone

class TransportStatusFromC : TransportStatus {
  companion object {}
  var _self: Long;
  override fun finalize() {
    CSide.vphone_transportstatus_destruct(this._lock()._self);
  }
  internal constructor(self: Long, retain: Boolean) {
    // With retain false the given handle is stored as it is; otherwise the value returned by the
    // native retain call is stored.
    this._self = if (retain) CSide.vphone_transportstatus_retain(self) else self;
  }
  fun _retain(): Long {
    return CSide.vphone_transportstatus_retain(this._self);
  }
  override fun _lock(): TransportStatusFromC {
    return this;
  }
  override public fun get(): TransportStatusStatus {
    return TransportStatusStatus.values()[CSide.vphone_transportstatus_get(this._lock()._self)];
  }
}
