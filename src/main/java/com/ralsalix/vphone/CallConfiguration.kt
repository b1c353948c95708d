/*
 * Lets a call configuration be either a native object or one implemented in Kotlin, with native
 * code calling back into the Kotlin implementation. Callers use create() for a native-backed
 * instance, or subclass this and implement the abstract getters and setters. When a Kotlin
 * subclass must reach native code, _lock builds a native subclass from a reference to the object
 * plus the prepared vtable callbacks. Those callbacks resolve the reference, call the Kotlin
 * method and convert its result into native handles. _weakSelf is the state that _lock and
 * finalize share.
 */
package com.ralsalix.vphone

/** Configuration of a call: its uid, whether video is enabled and its capture device slot. */
public abstract class CallConfiguration {
    /**
     * Weak native pointer to the native subclass that _lock builds. A 0 result from weak_lock
     * makes _lock build a new subclass, and that includes the first call, while this field is
     * still 0.
     */
    var _weakSelf: Long = 0
        /**
         * Releases only the weak pointer in _weakSelf; the reference taken by CSide.ref in _lock
         * is released separately, in _vtable_destruct_impl.
         */
        public open fun finalize() {
            CSide.vphone_callconfiguration_weak_destruct(
                _weakSelf
            )
        }

        public open fun _lock(): CallConfigurationFromC {
            var weakLock = CSide.vphone_callconfiguration_weak_lock(
                _weakSelf
            )
            if (weakLock == 0L) {
                // The reference from CSide.ref(this) is what the _impl callbacks resolve with
                // CSide.getref and release in _vtable_destruct_impl. The argument order pairs each
                // native slot with its callback, so it has to stay aligned with the native
                // subclass.
                val subclass =
                CSide.vphone_callconfiguration_subclass(CSide.ref(this), _vtable_destruct,
                                                            _vtable_getUid,
                                                            _vtable_isVideoEnabled,
                                                            _vtable_getCaptureDeviceSlot,
                                                            _vtable_setUid,
                                                            _vtable_setVideoEnabled,
                )
                _weakSelf =
                CSide.vphone_callconfiguration_weak_ptr(subclass)
                // isRetained is false, so the wrapper adopts the handle returned by subclass
                // rather than taking another retain.
                return CallConfigurationFromC(
                    subclass,
                    false
                )

            }
            return CallConfigurationFromC(
                weakLock,
                false
            )
        }

    /** Get the uid */
    public abstract fun getUid(): String

    /** Has the call video enabled */
    public abstract fun isVideoEnabled(): Boolean

    /** Get the capture device slot */
    public abstract fun getCaptureDeviceSlot(): VideoDeviceSlot

    /** Set uid */
    public abstract fun setUid(uid: String): CallConfiguration

    /** Set is video enabled */
    public abstract fun setVideoEnabled(isVideoEnabled: Boolean): CallConfiguration

    public companion object {
        /**
         * Create an instance of a CallConfiguration
         */
        @JvmStatic
        fun create(): CallConfiguration {
            // isRetained is false, so the handle from vphone_callconfiguration_create is adopted
            // as is.
            return CallConfigurationFromC(
                CSide.vphone_callconfiguration_create()
            ,false)
        }

        @JvmStatic
        fun _vtable_destruct_impl(ptr: Long, extra: Long) {
            CSide.unref(ptr)
        }
        @JvmStatic
        fun _vtable_getUid_impl(ptr: Long, extra: Long): Long {
            val this_: CallConfiguration = CSide.getref(ptr) as CallConfiguration
            val ret_ = this_.getUid()
            // Strings cross the boundary as native string handles built by StringUtils.initString.
            return StringUtils.initString(ret_)
        }
        @JvmStatic
        fun _vtable_isVideoEnabled_impl(ptr: Long, extra: Long): Boolean {
            val this_: CallConfiguration = CSide.getref(ptr) as CallConfiguration
            val ret_ = this_.isVideoEnabled()
            return ret_
        }
        @JvmStatic
        fun _vtable_getCaptureDeviceSlot_impl(ptr: Long, extra: Long): Long {
            val this_: CallConfiguration = CSide.getref(ptr) as CallConfiguration
            val ret_ = this_.getCaptureDeviceSlot()
            // _retain hands back a separately retained handle, so the returned pointer stays valid
            // after the temporary wrapper from _lock is finalized and destructs its own handle.
            return ret_._lock()._retain()
        }
        @JvmStatic
        fun _vtable_setUid_impl(ptr: Long, extra: Long, uidptr: Long): Long {
            val this_: CallConfiguration = CSide.getref(ptr) as CallConfiguration
            val uid_ = StringUtils.c_str(uidptr, false)
            val ret_ = this_.setUid(uid_)
            return ret_._lock()._retain()
        }
        @JvmStatic
        fun _vtable_setVideoEnabled_impl(ptr: Long, extra: Long, isVideoEnabled: Boolean): Long {
            val this_: CallConfiguration = CSide.getref(ptr) as CallConfiguration
            val ret_ = this_.setVideoEnabled(isVideoEnabled)
            return ret_._lock()._retain()
        }
        /**
         * Each prepare call names an _impl method and its JVM descriptor, where J is Long, Z
         * Boolean and V void. For example, (JJZ)J is (ptr, extra, isVideoEnabled) returning Long,
         * so changing an _impl's parameters means changing its descriptor too.
         */
        var _vtable_destruct = CSide.prepare(
            CallConfiguration::class.java,
            "_vtable_destruct_impl",
            "(JJ)V"
        )
        var _vtable_getUid = CSide.prepare(
            CallConfiguration::class.java,
            "_vtable_getUid_impl",
            "(JJ)J"
        )
        var _vtable_isVideoEnabled = CSide.prepare(
            CallConfiguration::class.java,
            "_vtable_isVideoEnabled_impl",
            "(JJ)Z"
        )
        var _vtable_getCaptureDeviceSlot = CSide.prepare(
            CallConfiguration::class.java,
            "_vtable_getCaptureDeviceSlot_impl",
            "(JJ)J"
        )
        var _vtable_setUid = CSide.prepare(
            CallConfiguration::class.java,
            "_vtable_setUid_impl",
            "(JJJ)J"
        )
        var _vtable_setVideoEnabled = CSide.prepare(
            CallConfiguration::class.java,
            "_vtable_setVideoEnabled_impl",
            "(JJZ)J"
        )
    }
}
