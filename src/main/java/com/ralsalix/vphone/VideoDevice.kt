/*
 * Lets Kotlin subclasses serve as native video devices through the same weak-pointer and vtable
 * scheme as VideoCore, with callbacks for destruction, name and implementation. The companion also
 * reads the native device list and muted device directly and adopts the returned handles.
 */
package com.ralsalix.vphone

@Suppress("NAME_SHADOWING", "PropertyName")
abstract class VideoDevice {
  var _weakSelf = 0L

  open fun _lock(): VideoDeviceFromC {
    var _self = CSide.vphone_videodevice_weak_lock(this._weakSelf)
    // A zero result means no native object is live for this instance, so a new subclass is
    // registered with a reference to this, and its weak pointer is stored.
    if (_self == 0L) {
      _self = CSide.vphone_videodevice_subclass(CSide.ref(this), VideoDevice._vtable_destruct,
                                                VideoDevice._vtable_name,
                                                VideoDevice._vtable_implementation)
      this._weakSelf = CSide.vphone_videodevice_weak_ptr(_self)
      return VideoDeviceFromC(_self, false)
    } else {
      return VideoDeviceFromC(_self, false)
    }
  }

  open fun finalize() {
    CSide.vphone_videodevice_weak_destruct(this._weakSelf)
  }

  abstract fun implementation(): Long

  abstract fun name(): String

  companion object {
    var _vtable_destruct = CSide.prepare(VideoDevice::class.java, "_vtable_destruct_impl", "(JJ)V")

    var _vtable_name = CSide.prepare(VideoDevice::class.java, "_vtable_name_impl", "(JJ)J")

    var _vtable_implementation = CSide.prepare(VideoDevice::class.java, "_vtable_implementation_impl",
                                               "(JJ)J")

    @JvmStatic fun _vtable_destruct_impl(_self: Long, _context: Long) {
      CSide.unref(_self)
    }

    @JvmStatic fun _vtable_name_impl(_self: Long, _context: Long): Long {
      val _this = CSide.getref(_self) as VideoDevice
      // StringUtils.initString copies the Kotlin name into a native string, and that handle is
      // what the native caller receives.
      return StringUtils.initString(_this.name())
    }

    @JvmStatic fun _vtable_implementation_impl(_self: Long, _context: Long): Long {
      val _this = CSide.getref(_self) as VideoDevice
      // The value from implementation() is passed back unchanged as a raw Long.
      return _this.implementation()
    }

    @JvmStatic fun devices(): List<VideoDevice> {
      return ListVideoDeviceUtils.at(CSide.vphone_videodevice_devices(), true)
    }

    @JvmStatic fun mutedDevice(): VideoDevice {
      return VideoDeviceFromC(CSide.vphone_videodevice_muted_device(), false)
    }
  }
}
