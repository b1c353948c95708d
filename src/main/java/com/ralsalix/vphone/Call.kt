/*
 * Lets a Kotlin subclass act as a native call object. _lock builds or reuses a native counterpart
 * whose vtable entries point at the static _impl functions in the companion. Native code calls
 * those entries with the handle made by CSide.ref(this), and each entry looks the Call up with
 * CSide.getref, runs the abstract member and converts the result: strings through
 * StringUtils.initString, objects through _lock()._retain(). Only a weak pointer to the native
 * object lives in _weakSelf, so a later _lock builds a new one when the weak lock yields 0. The
 * companion init resolves every handle when the class is loaded, so they are set before any _lock
 * runs.
 */
package com.ralsalix.vphone

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * _queue is read only when a new native object must be built; if it is null at that moment, the !!
 * throws.
 */
abstract class Call(var _queue: AsyncQueue?) {
    /**
     * Weak pointer to the native object; it stays 0 until the first _lock and is destroyed in
     * finalize.
     */
    var _weakSelf: Long = 0
    open fun _lock(): CallFromC {
        // A non-zero result reuses the existing native object, and 0 sends control to the build
        // branch.
        var self = CSide.vphone_call_weak_lock(_weakSelf)
        if (self == 0L) {
            // The 18 vtable handles are passed by position, in the order of the companion fields,
            // so swapping two would send native calls to the wrong member.
            self = CSide.vphone_call_subclass(_queue!!._lock()._self, CSide.ref(this),
                _vtable_destruct, _vtable_isVideoCall, _vtable_getCallId,
                _vtable_answer, _vtable_hangup, _vtable_ring,
                _vtable_setMuteStateForAudio, _vtable_setMuteStateForVideo, _vtable_getExtraAudio,
                _vtable_sendDtmfDigits, _vtable_nextDtmfDigit,
                _vtable_getRemoteUid, _vtable_getRemoteAlias, _vtable_getLocalIncomingAlias,
                _vtable_getState, _vtable_getCallStatistics, _vtable_getCaptureSlot,
                _vtable_getRenderSlot
            )
            // Only a weak pointer is stored, so this field alone does not keep the native object
            // alive between calls.
            _weakSelf = CSide.vphone_call_weak_ptr(self)
            return CallFromC(self, false)
        } else {
            return CallFromC(self, false)
        }
    }

    /**
     * Runs when the JVM collects this object and releases the weak pointer kept in _weakSelf.
     */
    open fun finalize() {
        CSide.vphone_call_weak_destruct(_weakSelf)
    }

    /**
     * Each abstract member below is the target of one vtable entry in the companion.
     */
    abstract val isVideoCall: Boolean
    abstract val callId: String
    abstract fun answer()
    abstract fun hangup()
    abstract fun ring()
    abstract fun setMuteStateForAudio(mute: Boolean)
    abstract fun setMuteStateForVideo(mute: Boolean)
    abstract val extraAudio: AudioDevice
    abstract fun sendDtmfDigits(digits: String)
    /**
     * Suspending, so native code gets its result through the callback in
     * _vtable_nextDtmfDigit_impl rather than as a return value.
     */
    abstract suspend fun nextDtmfDigit(): String
    abstract val remoteUid: String
    abstract val remoteAlias: String
    abstract val localIncomingAlias: String
    /**
     * The observer comes from native code wrapped as ObserverFromC.
     */
    abstract fun getState(observer: Observer): CallState
    abstract fun getCallStatistics(observer: Observer): CallStatistics
    abstract val captureSlot: VideoDeviceSlot
    abstract val renderSlot: VideoDeviceSlot

    companion object {
        var _vtable_destruct: Long = 0
        var _vtable_isVideoCall: Long = 0
        var _vtable_getCallId: Long = 0
        var _vtable_answer: Long = 0
        var _vtable_hangup: Long = 0
        var _vtable_ring: Long = 0
        var _vtable_setMuteStateForAudio: Long = 0
        var _vtable_setMuteStateForVideo: Long = 0
        var _vtable_getExtraAudio: Long = 0
        var _vtable_sendDtmfDigits: Long = 0
        var _vtable_nextDtmfDigit: Long = 0
        var _vtable_getRemoteUid: Long = 0
        var _vtable_getRemoteAlias: Long = 0
        var _vtable_getLocalIncomingAlias: Long = 0
        var _vtable_getState: Long = 0
        var _vtable_getCallStatistics: Long = 0
        var _vtable_getCaptureSlot: Long = 0
        var _vtable_getRenderSlot: Long = 0

        // Native side resolves these static entry points on Call by name and JNI signature.
        init {
            // JNI signature (JJ)V means two longs in, the handle and _dummy, and nothing out; J is
            // long, Z boolean, V void.
            _vtable_destruct = CSide.prepare(Call::class.java, "_vtable_destruct_impl", "(JJ)V")
            _vtable_isVideoCall =
                CSide.prepare(Call::class.java, "_vtable_isVideoCall_impl", "(JJ)Z")
            _vtable_getCallId =
                CSide.prepare(Call::class.java, "_vtable_getCallId_impl", "(JJ)J")
            _vtable_answer = CSide.prepare(Call::class.java, "_vtable_answer_impl", "(JJ)V")
            _vtable_hangup = CSide.prepare(Call::class.java, "_vtable_hangup_impl", "(JJ)V")
            _vtable_ring = CSide.prepare(Call::class.java, "_vtable_ring_impl", "(JJ)V")
            // The trailing Z carries the mute flag.
            _vtable_setMuteStateForAudio =
                CSide.prepare(Call::class.java, "_vtable_setMuteStateForAudio_impl", "(JJZ)V")
            _vtable_setMuteStateForVideo =
                CSide.prepare(Call::class.java, "_vtable_setMuteStateForVideo_impl", "(JJZ)V")
            _vtable_getExtraAudio =
                CSide.prepare(Call::class.java, "_vtable_getExtraAudio_impl", "(JJ)J")
            _vtable_sendDtmfDigits =
                CSide.prepare(Call::class.java, "_vtable_sendDtmfDigits_impl", "(JJJ)V")
            // The two extra longs are the callback data and the callback pointer passed on to the
            // coroutine.
            _vtable_nextDtmfDigit =
                CSide.prepare(Call::class.java, "_vtable_nextDtmfDigit_impl", "(JJJJ)V")
            _vtable_getRemoteUid =
                CSide.prepare(Call::class.java, "_vtable_getRemoteUid_impl", "(JJ)J")
            _vtable_getRemoteAlias =
                CSide.prepare(Call::class.java, "_vtable_getRemoteAlias_impl", "(JJ)J")
            _vtable_getLocalIncomingAlias =
                CSide.prepare(Call::class.java, "_vtable_getLocalIncomingAlias_impl", "(JJ)J")
            // The third long is the native observer callback.
            _vtable_getState =
                CSide.prepare(Call::class.java, "_vtable_getState_impl", "(JJJ)J")
            _vtable_getCallStatistics =
                CSide.prepare(Call::class.java, "_vtable_getCallStatistics_impl", "(JJJ)J")
            _vtable_getCaptureSlot =
                CSide.prepare(Call::class.java, "_vtable_getCaptureSlot_impl", "(JJ)J")
            _vtable_getRenderSlot =
                CSide.prepare(Call::class.java, "_vtable_getRenderSlot_impl", "(JJ)J")
        }

        @JvmStatic
        fun _vtable_destruct_impl(self: Long, _dummy: Long) {
            // Drops the reference handle that _lock created with CSide.ref(this).
            CSide.unref(self)
        }

        @JvmStatic
        fun _vtable_isVideoCall_impl(self: Long, _dummy: Long): Boolean {
            // The cast throws ClassCastException if the handle does not resolve to a Call.
            val _result = (CSide.getref(self) as Call).isVideoCall
            return _result
        }

        @JvmStatic
        fun _vtable_getCallId_impl(self: Long, _dummy: Long): Long {
            val _result = (CSide.getref(self) as Call).callId
            // Strings cross to native code as the Long that StringUtils.initString returns.
            return StringUtils.initString(_result)
        }

        @JvmStatic
        fun _vtable_answer_impl(self: Long, _dummy: Long) {
            (CSide.getref(self) as Call).answer()
        }

        @JvmStatic
        fun _vtable_hangup_impl(self: Long, _dummy: Long) {
            (CSide.getref(self) as Call).hangup()
        }

        @JvmStatic
        fun _vtable_ring_impl(self: Long, _dummy: Long) {
            (CSide.getref(self) as Call).ring()
        }

        @JvmStatic
        fun _vtable_setMuteStateForAudio_impl(self: Long, _dummy: Long, mute: Boolean) {
            (CSide.getref(self) as Call).setMuteStateForAudio(mute)
        }

        @JvmStatic
        fun _vtable_setMuteStateForVideo_impl(self: Long, _dummy: Long, mute: Boolean) {
            (CSide.getref(self) as Call).setMuteStateForVideo(mute)
        }

        @JvmStatic
        fun _vtable_getExtraAudio_impl(self: Long, _dummy: Long): Long {
            val _result = (CSide.getref(self) as Call).extraAudio
            // Objects go back as their native pointer from _lock(), retained once so the native
            // caller holds its own reference.
            return _result._lock()._retain()
        }

        /**
         * digits arrives as a native string pointer, and StringUtils.c_str turns it into a Kotlin
         * String before dispatch.
         */
        @JvmStatic
        fun _vtable_sendDtmfDigits_impl(self: Long, _dummy: Long, digits: Long) {
            (CSide.getref(self) as Call).sendDtmfDigits(
                StringUtils.c_str(
                    digits,
                    false
                )
            )
        }

        // Result goes to the native callback: (null error, digit) on success, (error text, null) on failure.
        @JvmStatic
        fun _vtable_nextDtmfDigit_impl(self: Long, _dummy: Long, asyncCbData: Long, asyncCb: Long) {
            // The Call is resolved before launching, so the coroutine holds the object itself
            // rather than looking the handle up later.
            var _djinni_locked_data = CSide.getref(self) as Call
            // GlobalScope ties the coroutine to no lifecycle, so this function returns to native
            // code at once while nextDtmfDigit runs until it returns or throws.
            GlobalScope.launch {
                try {
                    val digit = _djinni_locked_data.nextDtmfDigit()
                    CSide.call_void_any_string_string(
                        asyncCb, asyncCbData,
                        0, StringUtils.initString(digit)
                    )
                } catch (e: Exception) {
                    // Only Exception subclasses are caught, and the error text is e.toString(),
                    // which is the class name plus the message.
                    CSide.call_void_any_string_string(
                        asyncCb, asyncCbData,
                        StringUtils.initString(e.toString()), 0
                    )
                }
            }
        }

        @JvmStatic
        fun _vtable_getRemoteUid_impl(self: Long, _dummy: Long): Long {
            val _result = (CSide.getref(self) as Call).remoteUid
            // Same string conversion as callId.
            return StringUtils.initString(_result)
        }

        @JvmStatic
        fun _vtable_getRemoteAlias_impl(self: Long, _dummy: Long): Long {
            val _result = (CSide.getref(self) as Call).remoteAlias
            return StringUtils.initString(_result)
        }

        @JvmStatic
        fun _vtable_getLocalIncomingAlias_impl(self: Long, _dummy: Long): Long {
            val _result = (CSide.getref(self) as Call).localIncomingAlias
            return StringUtils.initString(_result)
        }

        @JvmStatic
        fun _vtable_getState_impl(self: Long, _dummy: Long, callback: Long): Long {
            // Wrapping the raw callback lets the Kotlin implementation receive an ordinary
            // Observer.
            val _result = (CSide.getref(self) as Call).getState(ObserverFromC(callback, true))
            return _result._lock()._retain()
        }

        @JvmStatic
        fun _vtable_getCallStatistics_impl(self: Long, _dummy: Long, callback: Long): Long {
            val _result =
                (CSide.getref(self) as Call).getCallStatistics(ObserverFromC(callback, true))
            // Same retained-pointer return as getState.
            return _result._lock()._retain()
        }

        @JvmStatic
        fun _vtable_getCaptureSlot_impl(self: Long, _dummy: Long): Long {
            val _result = (CSide.getref(self) as Call).captureSlot
            // The slot returns as a retained native pointer, the same way as extraAudio.
            return _result._lock()._retain()
        }

        @JvmStatic
        fun _vtable_getRenderSlot_impl(self: Long, _dummy: Long): Long {
            val _result = (CSide.getref(self) as Call).renderSlot
            // The render slot follows the same retain rule as captureSlot.
            return _result._lock()._retain()
        }
    }
}
