/*
 * Applies the same bridge pattern to a codec that exposes only an id: _lock with the getId and
 * destruct entries turns a Kotlin subclass into a native object. get and listSupported return
 * wrappers around codecs built natively.
 */
package com.ralsalix.vphone

import kotlin.jvm.JvmStatic

abstract class Codec {
  abstract fun getId(): String

  var _weakSelf = 0L

  companion object {
    var _vtable_destruct = 0L
    var _vtable_getId = 0L
    init {
      CSide.prepare(Codec::class.java, "_vtable_destruct_impl",
          "(JJ)V").also { _vtable_destruct = it }
      CSide.prepare(Codec::class.java, "_vtable_getId_impl",
          "(JJ)J").also { _vtable_getId = it }
    }
    @JvmStatic
    fun _vtable_destruct_impl(ref: Long, extra: Long) =
        CSide.unref(ref)
    /**
     * The id string goes through StringUtils.initString and is returned to native code as a Long.
     */
    @JvmStatic
    fun _vtable_getId_impl(ref: Long, extra: Long): Long =
        (CSide.getref(ref) as Codec).getId().let{StringUtils.initString(it)}
    @JvmStatic
    fun get(id: String): Codec {
      val s = CSide.vphone_codec_get(StringUtils.initString(id))
      return CodecFromC(s!!, false)
    }
    /**
     * ListCodecUtils.at converts the native list handle, and a null handle or null result fails at
     * !!.
     */
    @JvmStatic
    fun listSupported(): List<Codec> {
      val s = CSide.vphone_codec_list_supported()
      return ListCodecUtils.at(s!!, true)!!
    }
  }

  open fun _lock(): CodecFromC {
    var self = CSide.vphone_codec_weak_lock(_weakSelf)
    if (self != 0L) return CodecFromC(self, false)
    self = CSide.vphone_codec_subclass(
        CSide.ref(this), _vtable_destruct, _vtable_getId)
    _weakSelf = CSide.vphone_codec_weak_ptr(self)
    return CodecFromC(self!!, false)
  }

  open fun finalize() =
      CSide.vphone_codec_weak_destruct(_weakSelf)
}
