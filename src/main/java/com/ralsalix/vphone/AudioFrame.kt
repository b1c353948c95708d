/*
 * Exposes a Kotlin subclass to native code as an audio frame. _lock reuses the native object
 * behind the weak pointer in _weakSelf. When none is live, it builds one with
 * vphone_audioframe_subclass, passing a CSide reference to this object and the three callback
 * handles prepared in the companion. Native calls then reach PCM and sequenceNumber through the
 * _impl functions.
 */
package com.ralsalix.vphone

abstract class AudioFrame() {
  var _weakSelf = 0L
  open fun _lock(): AudioFrameFromC {
  
    val lock = CSide.vphone_audioframe_weak_lock(_weakSelf)
    // Zero means there is no live native object, so a new one is made and _weakSelf is repointed
    // at it.
    if(lock == 0L) {
      val tempSelf = CSide.vphone_audioframe_subclass(CSide.ref(this), _vtable_destruct, _vtable_getPCM, _vtable_getSequenceNumber)
      _weakSelf = CSide.vphone_audioframe_weak_ptr(tempSelf)
      return AudioFrameFromC(tempSelf, false)
    }
    return AudioFrameFromC(lock, false)
  }
  companion object {
    var _vtable_destruct = 0L
    var _vtable_getPCM = 0L
    var _vtable_getSequenceNumber = 0L
    init {
      _vtable_destruct = CSide.prepare(AudioFrame::class.java, "_vtable_destruct_impl", "(JJ)V")
      _vtable_getPCM = CSide.prepare(AudioFrame::class.java, "_vtable_getPCM_impl", "(JJ)J")
      _vtable_getSequenceNumber = CSide.prepare(AudioFrame::class.java, "_vtable_getSequenceNumber_impl", "(JJ)J")
    }
    @JvmStatic fun _vtable_destruct_impl(handle: Long, contextHandle: Long) {
  
      CSide.unref(handle)
    }
    @JvmStatic fun _vtable_getPCM_impl(handle: Long, contextHandle: Long): Long {
  
      val concreteObject = CSide.getref(handle) as AudioFrame
      return ListShortUtils.initList(concreteObject.PCM)
    }
    @JvmStatic fun _vtable_getSequenceNumber_impl(handle: Long, contextHandle: Long): Long {
  
      val concreteObject = CSide.getref(handle) as AudioFrame
      return concreteObject.sequenceNumber
    }
  }
  abstract val PCM: MutableList<Short>
  abstract val sequenceNumber: Long
  open fun finalize() {
    CSide.vphone_audioframe_weak_destruct(_weakSelf)
  }
}
