/*
 * Lets a Kotlin class act as a native video device slot, declared through abstract open,
 * openWithFormat, info, setOrientation, getDevice and implementation methods. _lock builds a
 * native subclass from the static callbacks on first use and keeps a weak pointer to it. Native
 * calls then arrive at the _impl functions, which recover the Kotlin object from its reference and
 * turn the incoming handles and ordinals into wrappers and enums before forwarding.
 */
package com.ralsalix.vphone

abstract class VideoDeviceSlot {
    abstract fun open(device: VideoDevice, resolution: VideoResolution)
    abstract fun openWithFormat(device: VideoDevice, width: Long, height: Long, pixelFormat: PixelFormat)
    abstract fun info(observer: Observer): VideoDeviceInfo
    abstract fun setOrientation(orientation: FrameOrientation)
    abstract fun getDevice(): VideoDevice
    abstract fun implementation(): Long

    /**
     * Stays 0 until _lock first binds a native subclass. Finalize passes whatever value is held
     * here to weak_destruct.
     */
    var _weakSelf = 0L

    // Returns the native object for this instance, creating a native subclass bound to it when none is alive.
    open fun _lock(): VideoDeviceSlotFromC {
        var self = CSide.vphone_videodeviceslot_weak_lock(_weakSelf)
        if (self == 0L) {
            self = CSide.vphone_videodeviceslot_subclass(CSide.ref(this), VideoDeviceSlot._vtable_destruct, VideoDeviceSlot._vtable_open, VideoDeviceSlot._vtable_openWithFormat, VideoDeviceSlot._vtable_info, VideoDeviceSlot._vtable_setOrientation, VideoDeviceSlot._vtable_getDevice, VideoDeviceSlot._vtable_implementation);
            _weakSelf = CSide.vphone_videodeviceslot_weak_ptr(self);
            return VideoDeviceSlotFromC(self, false);
        }
        return VideoDeviceSlotFromC(self, false);
    }

    open fun finalize() {
        CSide.vphone_videodeviceslot_weak_destruct(_weakSelf)
    }

    companion object {
        // Native callbacks are looked up by name and signature on VideoDeviceSlot.
        var _vtable_destruct = CSide.prepare(VideoDeviceSlot::class.java, "_vtable_destruct_impl", "(JJ)V")
        @JvmStatic
        fun _vtable_destruct_impl(self: Long, context: Long) {
            CSide.unref(self)
        }

        var _vtable_open = CSide.prepare(VideoDeviceSlot::class.java, "_vtable_open_impl", "(JJJI)V")
        /**
         * The incoming device handle is wrapped with retain true, so the Kotlin wrapper holds its
         * own reference, separate from the caller's.
         */
        @JvmStatic
        fun _vtable_open_impl(self: Long, context: Long, device: Long, resolution: Int) {
            (CSide.getref(self) as VideoDeviceSlot).open(VideoDeviceFromC(device, true), VideoResolution.values()[resolution])
        }

        /**
         * The descriptor (JJJJJI)V carries self, context, device, width and height as longs, then
         * the pixel format ordinal as an int.
         */
        var _vtable_openWithFormat = CSide.prepare(VideoDeviceSlot::class.java, "_vtable_openWithFormat_impl", "(JJJJJI)V")
        @JvmStatic
        fun _vtable_openWithFormat_impl(self: Long, context: Long, device: Long, width: Long, height: Long, pixelFormat: Int) {
            (CSide.getref(self) as VideoDeviceSlot).openWithFormat(VideoDeviceFromC(device, true), width, height, PixelFormat.values()[pixelFormat])
        }

        var _vtable_info = CSide.prepare(VideoDeviceSlot::class.java, "_vtable_info_impl", "(JJJ)J")
        @JvmStatic
        fun _vtable_info_impl(self: Long, context: Long, observer: Long): Long {
            // The wrapper from _lock destructs its handle when finalized, so _retain adds a
            // reference for the native caller. For example, a Kotlin-implemented info is bound to
            // a native subclass, wrapped, then retained once more before its handle is returned.
            return (CSide.getref(self) as VideoDeviceSlot).info(ObserverFromC(observer, true))._lock()._retain();
        }

        var _vtable_setOrientation = CSide.prepare(VideoDeviceSlot::class.java, "_vtable_setOrientation_impl", "(JJI)V")
        @JvmStatic
        fun _vtable_setOrientation_impl(self: Long, context: Long, orientation: Int) {
            (CSide.getref(self) as VideoDeviceSlot).setOrientation(FrameOrientation.values()[orientation])
        }

        var _vtable_getDevice = CSide.prepare(VideoDeviceSlot::class.java, "_vtable_getDevice_impl", "(JJ)J")
        @JvmStatic
        fun _vtable_getDevice_impl(self: Long, context: Long): Long {
            // Follows the same pattern as info, so the native caller gets a reference apart from
            // the one the temporary wrapper destructs.
            return (CSide.getref(self) as VideoDeviceSlot).getDevice()._lock()._retain();
        }

        var _vtable_implementation = CSide.prepare(VideoDeviceSlot::class.java, "_vtable_implementation_impl", "(JJ)J")
        @JvmStatic
        fun _vtable_implementation_impl(self: Long, context: Long): Long {
            // The value is returned as is, with no retain, unlike info and getDevice.
            return (CSide.getref(self) as VideoDeviceSlot).implementation()
        }

    }
}
