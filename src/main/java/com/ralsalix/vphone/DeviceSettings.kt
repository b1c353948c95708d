/*
 * Carries device state changes between Kotlin and native code: background mode, frame orientation
 * and wired headset status. As in the other bridged classes, _lock registers a Kotlin subclass
 * once with four callback handles and reuses it through the weak pointer. Native calls come back
 * through the static _impl methods. The companion's create builds a purely native settings object
 * instead.
 */
package com.ralsalix.vphone

abstract class DeviceSettings {
    /*
     ** Class native object-pointer
     */
    var _weakSelf: Long = 0
    abstract fun wiredHeadsetPlugged(wired_headset_plugged: Boolean)
    abstract fun setBackground(background:Boolean)
    abstract fun setOrientation(orientation:FrameOrientation)

    open fun _lock(): DeviceSettingsFromC {
        var ptr = CSide.vphone_devicesettings_weak_lock(_weakSelf)
        if (ptr == 0L) {
            // Handles go by position, in an order that differs from the abstract declarations
            // above; keep this order in step with the native parameters.
            ptr = CSide.vphone_devicesettings_subclass(
                    CSide.ref(this),
                    _vtable_destruct,
                    _vtable_setBackground,
                    _vtable_setOrientation,
                    _vtable_wiredHeadsetPlugged
            )
            _weakSelf = CSide.vphone_devicesettings_weak_ptr(ptr)
            return DeviceSettingsFromC(ptr, false)
        } else {
            return DeviceSettingsFromC(ptr, false)
        }
    }

    //
    // destructor
    //
    open fun finalize() {
        CSide.vphone_devicesettings_weak_destruct(_weakSelf)
    }

    // C vtable functions
    companion object
    {

        var _vtable_destruct = CSide.prepare(
            DeviceSettings::class.java, "_vtable_destruct_impl", "(JJ)V"
        )
        @JvmStatic
        fun _vtable_destruct_impl(ref: Long, data: Long) {
            CSide.unref(ref)
        }

        // Descriptor (JJZ)V adds a boolean after the two longs, matching the value parameter.
        var _vtable_setBackground = CSide.prepare(
            DeviceSettings::class.java, "_vtable_setBackground_impl", "(JJZ)V"
        )

        @JvmStatic
        fun _vtable_setBackground_impl(ref: Long, data: Long, value:Boolean) {
            val self = CSide.getref(ref) as DeviceSettings
            val par0 = value
            self.setBackground(par0)
        }
        var _vtable_setOrientation = CSide.prepare(
            DeviceSettings::class.java, "_vtable_setOrientation_impl", "(JJI)V"
        )
        // The int is a FrameOrientation ordinal, so 0 picks the first constant; a value outside
        // the range throws ArrayIndexOutOfBoundsException.
        @JvmStatic
        fun _vtable_setOrientation_impl(ref: Long, data: Long, value:Int) {
            val self = CSide.getref(ref) as DeviceSettings
            val par0 = FrameOrientation.values()[value]
            self.setOrientation(par0)
        }

        var _vtable_wiredHeadsetPlugged = CSide.prepare(
            DeviceSettings::class.java, "_vtable_wiredHeadsetPlugged_impl", "(JJZ)V"
        )
        @JvmStatic
        fun _vtable_wiredHeadsetPlugged_impl(ref: Long, data: Long, value:Boolean) {
            val self = CSide.getref(ref) as DeviceSettings
            val par0 = value
            self.wiredHeadsetPlugged(par0)
        }

        // Builds a native settings object with no Kotlin callbacks and wraps it without an extra
        // retain.
        @JvmStatic
        fun create(): DeviceSettings?
        {
            return DeviceSettingsFromC(
                CSide.vphone_devicesettings_create(),
                false
            )
        }
    }

}
