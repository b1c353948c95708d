/*
 * Wraps a native call configuration handle held in _self and forwards every getter and setter to a
 * native function. _lock returns the wrapper itself, so each call passes _self directly. Setters
 * return a new wrapper around the handle the native setter returns, which allows chained calls.
 * finalize destructs the handle when the wrapper is collected.
 */
package com.ralsalix.vphone

public class CallConfigurationFromC internal constructor(var _self: Long, isRetained: Boolean) : CallConfiguration() {

    /**
     * With isRetained true, the wrapper takes its own retain and keeps the handle that retain
     * returns.
     */
    init {
        if (isRetained) {
            this._self = CSide.vphone_callconfiguration_retain(this._self)
        }
    }

    /**
     * Returns an extra retained handle without changing _self, for passing to native code.
     */
    fun _retain(): Long {
        return CSide.vphone_callconfiguration_retain(_self)
    }
    public override fun finalize() {
        CSide.vphone_callconfiguration_destruct(_lock()._self)
    }
    public override fun getUid(): String {
        val ret_ = CSide.vphone_callconfiguration_get_uid(_lock()._self)
        return StringUtils.c_str(ret_, true)
    }
    public override fun isVideoEnabled(): Boolean {
        val ret_ = CSide.vphone_callconfiguration_is_video_enabled(_lock()._self)
        return ret_
    }
    public override fun getCaptureDeviceSlot(): VideoDeviceSlot {
        val ret_ = CSide.vphone_callconfiguration_get_capture_device_slot(_lock()._self)
        return VideoDeviceSlotFromC(ret_, false)
    }
    public override fun setUid(uid: String): CallConfiguration {
        val ret_ = CSide.vphone_callconfiguration_set_uid(_lock()._self, StringUtils.initString(uid))
        return CallConfigurationFromC(ret_, false)
    }
    public override fun setVideoEnabled(isVideoEnabled: Boolean): CallConfiguration {
        val ret_ = CSide.vphone_callconfiguration_set_video_enabled(_lock()._self, isVideoEnabled)
        return CallConfigurationFromC(ret_, false)
    }
    public override fun _lock(): CallConfigurationFromC {
        return this
    }

    internal companion object {
    }
}
