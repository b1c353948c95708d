/*
 * Native-backed codec: getId converts the id from vphone_codec_get_id with StringUtils.c_str, and
 * finalize destructs the held handle.
 */
package com.ralsalix.vphone

class CodecFromC(ref: Long, retain: Boolean): Codec() {
  var _self = if (retain) CSide.vphone_codec_retain(ref) else ref

  override fun _lock() = this
  fun _retain() = CSide.vphone_codec_retain(_self)

 override fun getId(): String {
    val d = CSide.vphone_codec_get_id(this._lock()._self)
    return StringUtils.c_str(d, true)!!
  }

  override fun finalize() {
    CSide.vphone_codec_destruct(this._lock()._self)
  }

  companion object
}
