/*
 * Wraps a native audio frame handle. With retain true the handle is retained first; otherwise the
 * wrapper takes over the passed reference, which finalize later destructs.
 */
package com.ralsalix.vphone

class AudioFrameFromC(self: Long, retain: Boolean) : AudioFrame() {
  var _self = if(retain) CSide.vphone_audioframe_retain(self) else self
  companion object {
  }
  override fun _lock(): AudioFrameFromC {
  
    return this
  }
  /**
   * Returns a separately retained handle for code that passes ownership on.
   */
  fun _retain(): Long {
    return CSide.vphone_audioframe_retain(_self)
  }
  override val PCM: MutableList<Short>
  get() {
    val result = CSide.vphone_audioframe_get_p_c_m(_lock()._self)
    return ListShortUtils.at(result, true).toMutableList()
  }
  override val sequenceNumber: Long
  get() {
    val result = CSide.vphone_audioframe_get_sequence_number(_lock()._self)
    return result
  }
  override fun finalize() {
    CSide.vphone_audioframe_destruct(_lock()._self)
  }
}
