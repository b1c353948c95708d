/*
 * Wraps a native call handle in _self and forwards every property read and call action to a native
 * function, with _lock returning the wrapper itself. Properties are re-read from native code on
 * each access rather than cached. Object results come back as new wrappers without an extra
 * retain. nextDtmfDigit is the only suspending path: it parks the coroutine on a
 * CompletableDeferred whose reference is passed to native code, and the prepared callback
 * completes that deferred and releases it.
 */
package com.ralsalix.vphone

import kotlinx.coroutines.CompletableDeferred

public class CallFromC internal constructor(var _self: Long, isRetained: Boolean) : Call(null) {

    init {
        if (isRetained) {
            this._self = CSide.vphone_call_retain(this._self)
        }
    }

    fun _retain(): Long {
        return CSide.vphone_call_retain(_self)
    }
    public override fun finalize() {
        CSide.vphone_call_destruct(_lock()._self)
    }
    public override val callId: String get() {
        val ret_ = CSide.vphone_call_get_call_id(_lock()._self)
        return StringUtils.c_str(ret_, true)
    }
    public override val localIncomingAlias: String get() {
        val ret_ = CSide.vphone_call_get_local_incoming_alias(_lock()._self)
        return StringUtils.c_str(ret_, true)
    }
    public override val remoteUid: String get() {
        val ret_ = CSide.vphone_call_get_remote_uid(_lock()._self)
        return StringUtils.c_str(ret_, true)
    }
    public override val remoteAlias: String get() {
        val ret_ = CSide.vphone_call_get_remote_alias(_lock()._self)
        return StringUtils.c_str(ret_, true)
    }
    public override fun getCallStatistics(observer: Observer): CallStatistics {
        // The observer is passed as the native handle obtained from its _lock().
        val ret_ = CSide.vphone_call_get_call_statistics(_lock()._self, observer._lock()._self)
        return CallStatisticsFromC(ret_, false)
    }
    public override fun getState(observer: Observer): CallState {
        val ret_ = CSide.vphone_call_get_state(_lock()._self, observer._lock()._self)
        return CallStateFromC(ret_, false)
    }
    public override fun ring() {
        CSide.vphone_call_ring(_lock()._self)
    }
    public override val isVideoCall: Boolean get() {
        val ret_ = CSide.vphone_call_is_video_call(_lock()._self)
        return ret_
    }
    public override val renderSlot: VideoDeviceSlot get() {
        val ret_ = CSide.vphone_call_get_render_slot(_lock()._self)
        return VideoDeviceSlotFromC(ret_, false)
    }
    public override val captureSlot: VideoDeviceSlot get() {
        val ret_ = CSide.vphone_call_get_capture_slot(_lock()._self)
        return VideoDeviceSlotFromC(ret_, false)
    }
    public override val extraAudio: AudioDevice get() {
        val ret_ = CSide.vphone_call_get_extra_audio(_lock()._self)
        return AudioDeviceFromC(ret_, false)
    }
    public override suspend fun nextDtmfDigit(): String {
        // The deferred is registered with CSide.ref so it can be resolved again in
        // nextDtmfDigit_async_cb_impl. await suspends until that callback completes it.
        val cb_ = CompletableDeferred<String>()
        CSide.vphone_call_next_dtmf_digit(_lock()._self, CSide.ref(cb_), nextDtmfDigit_async_cb)
        return cb_.await()
    }
    public override fun sendDtmfDigits(digits: String) {
        CSide.vphone_call_send_dtmf_digits(_lock()._self, StringUtils.initString(digits))
    }
    public override fun setMuteStateForAudio(mute: Boolean) {
        CSide.vphone_call_set_mute_state_for_audio(_lock()._self, mute)
    }
    public override fun setMuteStateForVideo(mute: Boolean) {
        CSide.vphone_call_set_mute_state_for_video(_lock()._self, mute)
    }
    public override fun answer() {
        CSide.vphone_call_answer(_lock()._self)
    }
    public override fun hangup() {
        CSide.vphone_call_hangup(_lock()._self)
    }
    public override fun _lock(): CallFromC {
        return this
    }

    companion object {
        @JvmStatic
        fun nextDtmfDigit_async_cb_impl(cb: Long, error: Long, ret: Long) {
            // error 0 means success, and ret holds the digit string. Otherwise the error string
            // becomes the exception message.
            try {
                if (error == 0L) {
                    (CSide.getref(cb) as CompletableDeferred<String>).complete(StringUtils.c_str(ret, true))
                }
                else {
                    (CSide.getref(cb) as CompletableDeferred<String>).completeExceptionally(Exception(StringUtils.c_str(error, false)))
                }
            }
            finally {
                // Runs on both paths, even if the cast or completion throws, so the reference
                // taken in nextDtmfDigit is released once per callback.
                CSide.unref(cb)
            }
        }
        /**
         * (JJJ)V matches (cb, error, ret) with no return value.
         */
        var nextDtmfDigit_async_cb = CSide.prepare(
            CallFromC::class.java,
            "nextDtmfDigit_async_cb_impl",
            "(JJJ)V"
        )
    }
}
