/*
 * Wraps a native video device handle held in _self, and each call passes that handle to CSide.
 * Finalization hands the same handle to the destruct call.
 */
package com.ralsalix.vphone

class VideoDeviceFromC(self: Long, retain: Boolean) : VideoDevice() {
    var _self: Long

    init { 
        // With retain false, the caller's handle is stored unchanged, so this wrapper's later
        // destruct balances it.
        this._self = if (retain) CSide.vphone_videodevice_retain(self) else self 
    }

    fun _retain(): Long {
        return CSide.vphone_videodevice_retain(_self)
    }

    override fun finalize() {
        CSide.vphone_videodevice_destruct(_lock()._self)
    }

    override fun implementation(): Long {
        val self = _lock()._self
        return CSide.vphone_videodevice_implementation(self)
    }

    override fun name(): String {
        val self = _lock()._self
        return StringUtils.c_str(CSide.vphone_videodevice_name(self), true)
    }

    override fun _lock(): VideoDeviceFromC {
        return this
    }

    companion object {
    }
}
