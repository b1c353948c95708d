/*
 * Lets Kotlin subclasses act as native video cores. The first _lock registers the object with the
 * native side through a vtable of prepared callbacks and keeps only a weak pointer. Native calls
 * then come back through the companion _impl functions, which recover the Kotlin object from its
 * reference handle and call its abstract methods.
 */
package com.ralsalix.vphone

@Suppress("NAME_SHADOWING", "PropertyName")
abstract class VideoCore {
  var _weakSelf = 0L

  open fun _lock(): VideoCoreFromC {
    // weak_lock yields 0 when no live native object is attached, for example on first use. Only
    // then is a new native subclass created and its weak pointer recorded.
    var _self = CSide.vphone_videocore_weak_lock(this._weakSelf)
    if (_self == 0L) {
      _self = CSide.vphone_videocore_subclass(CSide.ref(this), VideoCore._vtable_destruct,
                                              VideoCore._vtable_registerDrivers,
                                              VideoCore._vtable_videoDeviceSlot,
                                              VideoCore._vtable_videoDeviceList,
                                              VideoCore._vtable_mutedDevice)
      this._weakSelf = CSide.vphone_videocore_weak_ptr(_self)
      return VideoCoreFromC(_self, false)
    } else {
      return VideoCoreFromC(_self, false)
    }
  }

  open fun finalize() {
    CSide.vphone_videocore_weak_destruct(this._weakSelf)
  }

  abstract fun mutedDevice(): VideoDevice

  abstract fun registerDrivers(): Unit

  abstract fun videoDeviceList(): List<VideoDevice>

  abstract fun videoDeviceSlot(): VideoDeviceSlot

  companion object {
    var _vtable_destruct = CSide.prepare(VideoCore::class.java, "_vtable_destruct_impl", "(JJ)V")

    var _vtable_registerDrivers = CSide.prepare(VideoCore::class.java, "_vtable_registerDrivers_impl", "(JJ)V")

    var _vtable_videoDeviceSlot = CSide.prepare(VideoCore::class.java, "_vtable_videoDeviceSlot_impl", "(JJ)J")

    var _vtable_videoDeviceList = CSide.prepare(VideoCore::class.java, "_vtable_videoDeviceList_impl", "(JJ)J")

    var _vtable_mutedDevice = CSide.prepare(VideoCore::class.java, "_vtable_mutedDevice_impl", "(JJ)J")

    /**
     * Runs when the native object is destroyed and drops the reference that CSide.ref(this) took
     * in _lock.
     */
    @JvmStatic fun _vtable_destruct_impl(_self: Long, _context: Long) {
      CSide.unref(_self)
    }

    @JvmStatic fun _vtable_registerDrivers_impl(_self: Long, _context: Long) {
      val _this = CSide.getref(_self) as VideoCore
      _this.registerDrivers()
    }

    @JvmStatic fun _vtable_videoDeviceSlot_impl(_self: Long, _context: Long): Long {
      val _this = CSide.getref(_self) as VideoCore
      // Returns an extra retained handle, so the native caller owns its own reference apart from
      // the temporary wrapper.
      return _this.videoDeviceSlot()._lock()._retain()
    }

    @JvmStatic fun _vtable_videoDeviceList_impl(_self: Long, _context: Long): Long {
      val _this = CSide.getref(_self) as VideoCore
      return ListVideoDeviceUtils.initList(_this.videoDeviceList())
    }

    @JvmStatic fun _vtable_mutedDevice_impl(_self: Long, _context: Long): Long {
      val _this = CSide.getref(_self) as VideoCore
      return _this.mutedDevice()._lock()._retain()
    }
  }
}
