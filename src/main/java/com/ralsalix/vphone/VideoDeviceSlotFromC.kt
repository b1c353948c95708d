/*
 * Forwards every VideoDeviceSlot call to a native slot handle held in _self. Kotlin arguments are
 * converted by calling their _lock(), which yields a native handle even for Kotlin-implemented
 * devices and observers. Enums are sent as ordinals.
 */
package com.ralsalix.vphone

class VideoDeviceSlotFromC(self: Long, retain: Boolean) : VideoDeviceSlot() {
    var _self: Long

    init { 
        this._self = if (retain) CSide.vphone_videodeviceslot_retain(self) else self 
    }

    fun _retain(): Long {
        return CSide.vphone_videodeviceslot_retain(_self)
    }

    override fun finalize() {
        CSide.vphone_videodeviceslot_destruct(_lock()._self)
    }

    override fun open(device: VideoDevice, resolution: VideoResolution) {
        val self = _lock()._self
        CSide.vphone_videodeviceslot_open(self, device._lock()._self, resolution.ordinal)
    }

    override fun openWithFormat(device: VideoDevice, width: Long, height: Long, pixelFormat: PixelFormat) {
        val self = _lock()._self
        CSide.vphone_videodeviceslot_open_with_format(self, device._lock()._self, width, height, pixelFormat.ordinal)
    }

    override fun info(observer: Observer): VideoDeviceInfo {
        val self = _lock()._self
        // The info handle is wrapped with retain false, so the new VideoDeviceInfoFromC adopts it
        // and destructs it when finalized.
        return VideoDeviceInfoFromC(CSide.vphone_videodeviceslot_info(self, observer._lock()._self), false)
    }

    override fun setOrientation(orientation: FrameOrientation) {
        val self = _lock()._self
        CSide.vphone_videodeviceslot_set_orientation(self, orientation.ordinal)
    }

    override fun getDevice(): VideoDevice {
        val self = _lock()._self
        // The device handle from native code is adopted in the same way, without an extra retain.
        return VideoDeviceFromC(CSide.vphone_videodeviceslot_get_device(self), false)
    }

    override fun implementation(): Long {
        val self = _lock()._self
        return CSide.vphone_videodeviceslot_implementation(self)
    }

    override fun _lock(): VideoDeviceSlotFromC {
        return this
    }

    companion object {
    }
}
