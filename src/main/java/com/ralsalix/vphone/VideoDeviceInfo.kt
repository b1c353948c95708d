/*
 * Lets a Kotlin subclass act as a native video device info object. _lock binds the instance to a
 * native subclass built from the static callback table and keeps only a weak pointer to it. Native
 * calls then come back through the _impl functions, which look up the Kotlin object from its
 * reference and forward to width, height, pixelFormat or orientation. Finalization releases only
 * the weak pointer.
 */
package com.ralsalix.vphone

abstract class VideoDeviceInfo {
    abstract fun width(): Long
    abstract fun height(): Long
    abstract fun pixelFormat(): PixelFormat
    abstract fun orientation(): FrameOrientation

    /**
     * Stays 0 until the first _lock call creates the native subclass.
     */
    var _weakSelf = 0L

    // Returns the native object for this instance, creating a native subclass bound to it when none is alive.
    open fun _lock(): VideoDeviceInfoFromC {
        var self = CSide.vphone_videodeviceinfo_weak_lock(_weakSelf)
        if (self == 0L) {
            self = CSide.vphone_videodeviceinfo_subclass(CSide.ref(this), VideoDeviceInfo._vtable_destruct, VideoDeviceInfo._vtable_width, VideoDeviceInfo._vtable_height, VideoDeviceInfo._vtable_pixelFormat, VideoDeviceInfo._vtable_orientation);
            _weakSelf = CSide.vphone_videodeviceinfo_weak_ptr(self);
            // Both branches wrap with retain false, so the returned wrapper adopts the handle from
            // subclass or weak_lock and destructs it when finalized.
            return VideoDeviceInfoFromC(self, false);
        }
        return VideoDeviceInfoFromC(self, false);
    }

    open fun finalize() {
        CSide.vphone_videodeviceinfo_weak_destruct(_weakSelf)
    }

    companion object {
        // Native callbacks are looked up by name and signature on VideoDeviceInfo.
        var _vtable_destruct = CSide.prepare(VideoDeviceInfo::class.java, "_vtable_destruct_impl", "(JJ)V")
        @JvmStatic
        fun _vtable_destruct_impl(self: Long, context: Long) {
            // Releases the reference that CSide.ref(this) created in _lock.
            CSide.unref(self)
        }

        var _vtable_width = CSide.prepare(VideoDeviceInfo::class.java, "_vtable_width_impl", "(JJ)J")
        @JvmStatic
        fun _vtable_width_impl(self: Long, context: Long): Long {
            return (CSide.getref(self) as VideoDeviceInfo).width()
        }

        var _vtable_height = CSide.prepare(VideoDeviceInfo::class.java, "_vtable_height_impl", "(JJ)J")
        @JvmStatic
        fun _vtable_height_impl(self: Long, context: Long): Long {
            return (CSide.getref(self) as VideoDeviceInfo).height()
        }

        var _vtable_pixelFormat = CSide.prepare(VideoDeviceInfo::class.java, "_vtable_pixelFormat_impl", "(JJ)I")
        @JvmStatic
        fun _vtable_pixelFormat_impl(self: Long, context: Long): Int {
            // Enums cross as ordinals, so the order of PixelFormat's constants must match the
            // native side.
            return (CSide.getref(self) as VideoDeviceInfo).pixelFormat().ordinal
        }

        var _vtable_orientation = CSide.prepare(VideoDeviceInfo::class.java, "_vtable_orientation_impl", "(JJ)I")
        @JvmStatic
        fun _vtable_orientation_impl(self: Long, context: Long): Int {
            return (CSide.getref(self) as VideoDeviceInfo).orientation().ordinal
        }

    }
}
