/*
 * Wraps a native call-state pointer as a CallState. Each property getter calls the matching CSide
 * accessor on _self, turns ordinals back into enum values through values() and turns string
 * results into Kotlin strings through StringUtils.c_str. finalize destructs the pointer when the
 * wrapper is collected.
 */
package com.ralsalix.vphone

class CallStateFromC(ptr: Long, retain: Boolean): CallState() {
    /**
     * With retain false the pointer is adopted as given, as CallState._lock does; with true the
     * wrapper takes its own retain.
     */
    var _self = if (retain) CSide.vphone_callstate_retain(ptr) else ptr
    fun _retain(): Long { return CSide.vphone_callstate_retain(_self) }
    companion object {}
    override fun finalize() {
        // Since _lock returns this, this destructs _self itself; the base weak-pointer teardown
        // does not run.
        CSide.vphone_callstate_destruct(_lock()._self)
    }
    override fun _lock() = this
    /**
     * destruct = true hands the returned native string to c_str for disposal after it is read.
     */
    override val callId: String get() = StringUtils.c_str(CSide.vphone_callstate_get_call_id(_lock()._self), destruct = true)
    override val certificate: String get() = StringUtils.c_str(CSide.vphone_callstate_get_certificate(_lock()._self), destruct = true)
    /**
     * An ordinal outside the enum range makes values()[...] throw ArrayIndexOutOfBoundsException.
     */
    override val disconnectedReason: CallEndingStatus get() = CallEndingStatus.values()[CSide.vphone_callstate_get_disconnected_reason(_lock()._self)]
    override val duration: Int get() = CSide.vphone_callstate_get_duration(_lock()._self)
    override val muteStateForAudio: Boolean get() = CSide.vphone_callstate_get_mute_state_for_audio(_lock()._self)
    override val muteStateForVideo: Boolean get() = CSide.vphone_callstate_get_mute_state_for_video(_lock()._self)
    override val remoteMuteStateForAudio: Boolean get() = CSide.vphone_callstate_get_remote_mute_state_for_audio(_lock()._self)
    override val remoteMuteStateForVideo: Boolean get() = CSide.vphone_callstate_get_remote_mute_state_for_video(_lock()._self)
    override val secureState: CallSecureState get() = CallSecureState.values()[CSide.vphone_callstate_get_secure_state(_lock()._self)]
    override val sessionFingerprint: String get() = StringUtils.c_str(CSide.vphone_callstate_get_session_fingerprint(_lock()._self), destruct = true)
    override val state: CallStateState get() = CallStateState.values()[CSide.vphone_callstate_get_state(_lock()._self)]
}
