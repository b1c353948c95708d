/*
 * Bridges device description strings between Kotlin and native code. A Kotlin subclass supplies
 * four string properties, and _lock registers it natively once with a reference to itself and five
 * callback handles, then reuses it through the cached weak pointer. Each getter callback reads its
 * property and converts it with StringUtils.initString before returning the handle. The
 * companion's create goes the other way, building a native object from plain values and wrapping
 * it.
 */
package com.ralsalix.vphone

abstract class DeviceInfo {
    /*
     ** Class native object-pointer
     */
    var _weakSelf: Long = 0
    abstract val osVersion: String
    abstract val clientVersion: String
    abstract val clientLanguage: String
    abstract val deviceType: String


    open fun _lock(): DeviceInfoFromC {
        var ptr = CSide.vphone_deviceinfo_weak_lock(_weakSelf)
        if (ptr == 0L) {
            // Callback handles are positional arguments, so their order must match the parameters
            // of the native subclass function.
            ptr = CSide.vphone_deviceinfo_subclass(
                    CSide.ref(this),
                    _vtable_destruct,
                    _vtable_getOsVersion,
                    _vtable_getClientVersion,
                    _vtable_getClientLanguage,
                    _vtable_getDeviceType
            )
            _weakSelf = CSide.vphone_deviceinfo_weak_ptr(ptr)
            return DeviceInfoFromC(ptr, false)
        } else {
            return DeviceInfoFromC(ptr, false)
        }
    }

    //
    // destructor
    //
    open fun finalize() {
        CSide.vphone_deviceinfo_weak_destruct(_weakSelf)
    }

    // C vtable functions
    companion object
    {
        // Descriptor (JJ)V means two longs in and no result; it has to agree with the Kotlin
        // signature of the named static method.
        var _vtable_destruct = CSide.prepare(
            DeviceInfo::class.java, "_vtable_destruct_impl", "(JJ)V"
        )
        @JvmStatic
        fun _vtable_destruct_impl(ref: Long, data: Long) {
            CSide.unref(ref)
        }

        var _vtable_getOsVersion = CSide.prepare(
            DeviceInfo::class.java, "_vtable_getOsVersion_impl", "(JJ)J"
        )
        // @JvmStatic gives this method a static form on DeviceInfo, the class handed to prepare.
        @JvmStatic
        fun _vtable_getOsVersion_impl(ref: Long, data: Long): Long {
            val self = CSide.getref(ref) as DeviceInfo
            val value = self.osVersion
            return StringUtils.initString(value)
        }

        var _vtable_getClientVersion = CSide.prepare(
            DeviceInfo::class.java, "_vtable_getClientVersion_impl", "(JJ)J"
        )
        @JvmStatic
        fun _vtable_getClientVersion_impl(ref: Long, data: Long): Long {
            val self = CSide.getref(ref) as DeviceInfo
            val value = self.clientVersion
            return StringUtils.initString(value)
        }
        var _vtable_getClientLanguage = CSide.prepare(
            DeviceInfo::class.java, "_vtable_getClientLanguage_impl", "(JJ)J"
        )

        @JvmStatic
        fun _vtable_getClientLanguage_impl(ref: Long, data: Long): Long {
            val self = CSide.getref(ref) as DeviceInfo
            val value = self.clientLanguage
            return StringUtils.initString(value)
        }
        var _vtable_getDeviceType = CSide.prepare(
            DeviceInfo::class.java, "_vtable_getDeviceType_impl", "(JJ)J"
        )
        @JvmStatic
        fun _vtable_getDeviceType_impl(ref: Long, data: Long): Long {
            val self = CSide.getref(ref) as DeviceInfo
            val value = self.deviceType
            return StringUtils.initString(value)
        }

        @JvmStatic
        fun create(osVersion:String, clientVersion:String,
                   clientLanguage:String, deviceType:DeviceType): DeviceInfo?
        {
            // The device type crosses as its ordinal, so IOS_DEVICE is sent as 1; reordering
            // DeviceType changes the numbers sent.
            val ptr = CSide.vphone_deviceinfo_create(
                StringUtils.initString(osVersion),
                StringUtils.initString(clientVersion),
                StringUtils.initString(clientLanguage),
                deviceType.ordinal
            )

            // The new pointer is wrapped with retain false, so the wrapper takes it over without
            // another retain.
            return DeviceInfoFromC(ptr, false)
        }
    }

}
