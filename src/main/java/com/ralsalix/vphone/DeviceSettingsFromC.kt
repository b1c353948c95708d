/*
 * Wraps a native device settings pointer, forwarding each setter to CSide with _self and
 * destroying the pointer on finalization.
 */
package com.ralsalix.vphone

class DeviceSettingsFromC : DeviceSettings {
    constructor(ptr: Long, retain: Boolean) : super() {
        _self = if (retain) CSide.vphone_devicesettings_retain(ptr) else ptr
    }

    fun _retain(): Long {
        return CSide.vphone_devicesettings_retain(_self)
    }

    var _self: Long = 0

    /**
     * Returns itself since the pointer is already native, so no callback subclass is created.
     */
    override fun _lock(): DeviceSettingsFromC {
        return this;
    }
    //
    // methods
    //
    override fun finalize() {
        CSide.vphone_devicesettings_destruct(_lock()._self)
    }

    override fun wiredHeadsetPlugged(p0: Boolean)
    {
        CSide.vphone_devicesettings_wired_headset_plugged(_lock()._self,p0)
    }

    override fun setBackground(p0: Boolean)
    {
        CSide.vphone_devicesettings_set_background(_lock()._self,p0)
    }

    /**
     * Orientation travels as its ordinal, the same int that the callback turns back into a
     * FrameOrientation.
     */
    override fun setOrientation(arg: FrameOrientation)
    {
        CSide.vphone_devicesettings_set_orientation(_lock()._self,arg.ordinal)
    }

    companion object

}
