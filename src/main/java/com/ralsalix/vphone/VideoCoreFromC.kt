/*
 * Wraps a native video core handle and forwards each VideoCore method to its CSide function.
 * Object results are adopted with retain false, the device list is converted through
 * ListVideoDeviceUtils, and finalize releases the stored handle.
 */
package com.ralsalix.vphone

@Suppress("NAME_SHADOWING", "PropertyName")
class VideoCoreFromC(ptr: Long, retain: Boolean): VideoCore() {
  var _self: Long = if (retain) { CSide.vphone_videocore_retain(ptr) } else { ptr }

  fun _retain(): Long {
    return CSide.vphone_videocore_retain(this._self)
  }

  public override fun finalize() {
    CSide.vphone_videocore_destruct(this._lock()._self)
  }

  override fun mutedDevice(): VideoDevice {
    return VideoDeviceFromC(CSide.vphone_videocore_muted_device(this._lock()._self),
                            false)
  }

  override fun registerDrivers() {
    CSide.vphone_videocore_register_drivers(this._lock()._self)
  }

  override fun videoDeviceList(): List<VideoDevice> {
    return ListVideoDeviceUtils.at(CSide.vphone_videocore_video_device_list(this._lock()._self),
                                   true)
  }

  override fun videoDeviceSlot(): VideoDeviceSlot {
    return VideoDeviceSlotFromC(CSide.vphone_videocore_video_device_slot(this._lock()._self),
                                false)
  }

  /**
   * Returning this skips the base-class path, which would register a new native subclass for an
   * object that already has a handle.
   */
  override fun _lock(): VideoCoreFromC {
    return this
  }
}
