/*
 * Read-only connection details of a call, backed either by a native object or by a Kotlin subclass
 * that native code calls into. _lock turns a Kotlin subclass into a native one by passing a
 * reference to it together with the prepared callbacks. It reuses the existing native object while
 * the weak pointer in _weakSelf still locks. The callbacks return strings as native string handles
 * and connection types as enum ordinals.
 */
package com.ralsalix.vphone

/** Connection information of a call: RTP and RTCP addresses and their types */
public abstract class CallConnectionInfo {
    /**
     * Weak pointer to the native subclass built by _lock; it starts at 0.
     */
    var _weakSelf: Long = 0
        public open fun finalize() {
            CSide.vphone_callconnectioninfo_weak_destruct(
                _weakSelf
            )
        }

        public open fun _lock(): CallConnectionInfoFromC {
            var weakLock = CSide.vphone_callconnectioninfo_weak_lock(
                _weakSelf
            )
            // A 0 here, including the first call while _weakSelf is still 0, means there is no
            // native subclass to reuse. A new one is built and its weak pointer is stored.
            if (weakLock == 0L) {
                val subclass =
                CSide.vphone_callconnectioninfo_subclass(CSide.ref(this), _vtable_destruct,
                                                            _vtable_getRtpAddress,
                                                            _vtable_getRtpType,
                                                            _vtable_getRtcpAddress,
                                                            _vtable_getRtcpType,
                )
                _weakSelf =
                CSide.vphone_callconnectioninfo_weak_ptr(subclass)
                return CallConnectionInfoFromC(
                    subclass,
                    false
                )

            }
            return CallConnectionInfoFromC(
                weakLock,
                false
            )
        }

    /** Get the RTP address */
    public abstract fun getRtpAddress(): String

    /** Get RTP address type */
    public abstract fun getRtpType(): CallConnectionType

    /** Get the RTCP address */
    public abstract fun getRtcpAddress(): String

    /** Get RTCP address type */
    public abstract fun getRtcpType(): CallConnectionType

    companion object {
        @JvmStatic
        fun _vtable_destruct_impl(ptr: Long, extra: Long) {
            // Releases the reference that _lock created with CSide.ref(this) for the native
            // subclass.
            CSide.unref(ptr)
        }
        @JvmStatic
        fun _vtable_getRtpAddress_impl(ptr: Long, extra: Long): Long {
            val this_: CallConnectionInfo = CSide.getref(ptr) as CallConnectionInfo
            val ret_ = this_.getRtpAddress()
            return StringUtils.initString(ret_)
        }
        @JvmStatic
        fun _vtable_getRtpType_impl(ptr: Long, extra: Long): Int {
            val this_: CallConnectionInfo = CSide.getref(ptr) as CallConnectionInfo
            val ret_ = this_.getRtpType()
            // Types cross as ordinals, so the enum's declaration order is the value native code
            // sees: HOST is 0, RELAYED is 3 and CALL_ERROR is 4.
            return ret_.ordinal
        }
        @JvmStatic
        fun _vtable_getRtcpAddress_impl(ptr: Long, extra: Long): Long {
            val this_: CallConnectionInfo = CSide.getref(ptr) as CallConnectionInfo
            val ret_ = this_.getRtcpAddress()
            return StringUtils.initString(ret_)
        }
        @JvmStatic
        fun _vtable_getRtcpType_impl(ptr: Long, extra: Long): Int {
            val this_: CallConnectionInfo = CSide.getref(ptr) as CallConnectionInfo
            val ret_ = this_.getRtcpType()
            return ret_.ordinal
        }
        var _vtable_destruct = CSide.prepare(
            CallConnectionInfo::class.java,
            "_vtable_destruct_impl",
            "(JJ)V"
        )
        var _vtable_getRtpAddress = CSide.prepare(
            CallConnectionInfo::class.java,
            "_vtable_getRtpAddress_impl",
            "(JJ)J"
        )
        var _vtable_getRtpType = CSide.prepare(
            CallConnectionInfo::class.java,
            "_vtable_getRtpType_impl",
            "(JJ)I"
        )
        var _vtable_getRtcpAddress = CSide.prepare(
            CallConnectionInfo::class.java,
            "_vtable_getRtcpAddress_impl",
            "(JJ)J"
        )
        var _vtable_getRtcpType = CSide.prepare(
            CallConnectionInfo::class.java,
            "_vtable_getRtcpType_impl",
            "(JJ)I"
        )
    }
}
