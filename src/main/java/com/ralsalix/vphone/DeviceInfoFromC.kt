/*
 * Wraps a native device info pointer. Each property getter fetches a string from CSide by _self
 * and converts it with StringUtils.c_str, and finalization destroys the pointer.
 */
package com.ralsalix.vphone

class DeviceInfoFromC : DeviceInfo {
    constructor(ptr: Long, retain: Boolean) : super() {
        _self = if (retain) CSide.vphone_deviceinfo_retain(ptr) else ptr
    }

    fun _retain(): Long {
        return CSide.vphone_deviceinfo_retain(_self)
    }

    var _self: Long = 0

    /**
     * Returns itself because this object already holds a native pointer, which skips the base
     * class's subclass registration.
     */
    override fun _lock(): DeviceInfoFromC {
        return this;
    }
    //
    // methods
    //
    override fun finalize() {
        CSide.vphone_deviceinfo_destruct(_lock()._self)
    }

    override val osVersion: String
        get() {
            val value = CSide.vphone_deviceinfo_get_os_version(_lock()._self)
            return StringUtils.c_str(value,true)
        }
    override val clientVersion: String
        get() {
            val value = CSide.vphone_deviceinfo_get_client_version(_lock()._self)
            return StringUtils.c_str(value,true)
        }
    override val clientLanguage: String
        get() {
            val value = CSide.vphone_deviceinfo_get_client_language(_lock()._self)
            return StringUtils.c_str(value,true)
        }

    override val deviceType: String
        get() {
            val value = CSide.vphone_deviceinfo_get_device_type(_lock()._self)
            return StringUtils.c_str(value,true)
        }

    companion object

}
