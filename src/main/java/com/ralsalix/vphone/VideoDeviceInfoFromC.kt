/*
 * Passes the VideoDeviceInfo queries to a native handle held in _self. Because _lock returns this,
 * each getter reads _self directly and returns the CSide result.
 */
package com.ralsalix.vphone

class VideoDeviceInfoFromC(self: Long, retain: Boolean) : VideoDeviceInfo() {
    var _self: Long

    init { 
        this._self = if (retain) CSide.vphone_videodeviceinfo_retain(self) else self 
    }

    fun _retain(): Long {
        return CSide.vphone_videodeviceinfo_retain(_self)
    }

    override fun finalize() {
        CSide.vphone_videodeviceinfo_destruct(_lock()._self)
    }

    override fun width(): Long {
        val self = _lock()._self
        return CSide.vphone_videodeviceinfo_width(self)
    }

    override fun height(): Long {
        val self = _lock()._self
        return CSide.vphone_videodeviceinfo_height(self)
    }

    override fun pixelFormat(): PixelFormat {
        val self = _lock()._self
        // The native int is used as an index into values(), so 0 gives the first PixelFormat. A
        // value out of range throws ArrayIndexOutOfBoundsException.
        return PixelFormat.values()[CSide.vphone_videodeviceinfo_pixel_format(self)]
    }

    override fun orientation(): FrameOrientation {
        val self = _lock()._self
        return FrameOrientation.values()[CSide.vphone_videodeviceinfo_orientation(self)]
    }

    override fun _lock(): VideoDeviceInfoFromC {
        return this
    }

    companion object {
    }
}
