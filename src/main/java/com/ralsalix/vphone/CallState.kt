/*
 * Exposes a Kotlin-implemented call state to native code. The companion registers one static
 * callback per property with CSide.prepare. _lock wraps this object in a native subclass built
 * from those callbacks and returns a CallStateFromC for it. Native calls arrive in the _impl
 * functions with the handle made by CSide.ref, which they cast back to CallState and read. Enums
 * cross as ordinals and strings as handles from StringUtils.initString, while _weakSelf lets later
 * _lock calls find the native object again while it lives.
 */
package com.ralsalix.vphone

/**
 * Subclasses supply all eleven properties; nothing here caches them, so each native callback runs
 * the getter again.
 */
abstract class CallState {
    abstract val state: CallStateState
    abstract val disconnectedReason: CallEndingStatus
    abstract val remoteMuteStateForAudio: Boolean
    abstract val remoteMuteStateForVideo: Boolean
    abstract val muteStateForAudio: Boolean
    abstract val muteStateForVideo: Boolean
    abstract val duration: Int
    abstract val certificate: String
    abstract val sessionFingerprint: String
    abstract val secureState: CallSecureState
    abstract val callId: String

    companion object {
        /**
         * Each entry pairs an _impl name with its JNI signature: (JJ) is the ref and cookie longs,
         * and the trailing I, J, Z or V means the callback returns an int ordinal, a long string
         * handle, a boolean or nothing, so name and signature must match the function below
         * exactly.
         */
        var _vtable_destruct = CSide.prepare(CallState::class.java, "_vtable_destruct_impl", "(JJ)V")
        var _vtable_getState = CSide.prepare(CallState::class.java, "_vtable_getState_impl", "(JJ)I")
        var _vtable_getDisconnectedReason = CSide.prepare(CallState::class.java, "_vtable_getDisconnectedReason_impl", "(JJ)I")
        var _vtable_getSecureState = CSide.prepare(CallState::class.java, "_vtable_getSecureState_impl", "(JJ)I")
        var _vtable_getCertificate = CSide.prepare(CallState::class.java, "_vtable_getCertificate_impl", "(JJ)J")
        var _vtable_getSessionFingerprint = CSide.prepare(CallState::class.java, "_vtable_getSessionFingerprint_impl", "(JJ)J")
        var _vtable_getDuration = CSide.prepare(CallState::class.java, "_vtable_getDuration_impl", "(JJ)I")
        var _vtable_getMuteStateForAudio = CSide.prepare(CallState::class.java, "_vtable_getMuteStateForAudio_impl", "(JJ)Z")
        var _vtable_getMuteStateForVideo = CSide.prepare(CallState::class.java, "_vtable_getMuteStateForVideo_impl", "(JJ)Z")
        var _vtable_getCallId = CSide.prepare(CallState::class.java, "_vtable_getCallId_impl", "(JJ)J")
        var _vtable_getRemoteMuteStateForAudio = CSide.prepare(CallState::class.java, "_vtable_getRemoteMuteStateForAudio_impl", "(JJ)Z")
        var _vtable_getRemoteMuteStateForVideo = CSide.prepare(CallState::class.java, "_vtable_getRemoteMuteStateForVideo_impl", "(JJ)Z")
        /**
         * Destruct callback: unref drops the handle that _lock created with CSide.ref.
         */
        @JvmStatic fun _vtable_destruct_impl(ref: Long, cookie: Long) { CSide.unref(ref) }
        /**
         * Enum values cross as ordinals, so the native side reads CONFIRMED as 4; reordering
         * CallStateState changes what it sees.
         */
        @JvmStatic fun _vtable_getState_impl(ref: Long, cookie: Long) = (CSide.getref(ref) as CallState).state.ordinal
        @JvmStatic fun _vtable_getDisconnectedReason_impl(ref: Long, cookie: Long) = (CSide.getref(ref) as CallState).disconnectedReason.ordinal
        @JvmStatic fun _vtable_getSecureState_impl(ref: Long, cookie: Long) = (CSide.getref(ref) as CallState).secureState.ordinal
        /**
         * Strings go back as a long handle made by StringUtils.initString, matching the J in the
         * signature.
         */
        @JvmStatic fun _vtable_getCertificate_impl(ref: Long, cookie: Long) = StringUtils.initString((CSide.getref(ref) as CallState).certificate)
        @JvmStatic fun _vtable_getSessionFingerprint_impl(ref: Long, cookie: Long) = StringUtils.initString((CSide.getref(ref) as CallState).sessionFingerprint)
        @JvmStatic fun _vtable_getDuration_impl(ref: Long, cookie: Long) = (CSide.getref(ref) as CallState).duration
        @JvmStatic fun _vtable_getMuteStateForAudio_impl(ref: Long, cookie: Long) = (CSide.getref(ref) as CallState).muteStateForAudio
        @JvmStatic fun _vtable_getMuteStateForVideo_impl(ref: Long, cookie: Long) = (CSide.getref(ref) as CallState).muteStateForVideo
        @JvmStatic fun _vtable_getCallId_impl(ref: Long, cookie: Long) = StringUtils.initString((CSide.getref(ref) as CallState).callId)
        @JvmStatic fun _vtable_getRemoteMuteStateForAudio_impl(ref: Long, cookie: Long) = (CSide.getref(ref) as CallState).remoteMuteStateForAudio
        @JvmStatic fun _vtable_getRemoteMuteStateForVideo_impl(ref: Long, cookie: Long) = (CSide.getref(ref) as CallState).remoteMuteStateForVideo
    }

    /**
     * Native weak pointer to the subclass object; it stays 0 until the first _lock, the only place
     * it is set.
     */
    var _weakSelf: Long = 0

    /**
     * Every call builds a new CallStateFromC, but the native pointer it wraps is reused while the
     * weak lock succeeds.
     */
    open fun _lock(): CallStateFromC {
        val weakSelf = CSide.vphone_callstate_weak_lock(_weakSelf)
        // A nonzero result means the native object made earlier is still alive, so no second
        // subclass is created.
        if (weakSelf != 0L)
            return CallStateFromC(weakSelf, false)
        // Callbacks are passed by position, so their order here must match the parameter order of
        // vphone_callstate_subclass.
        val javaSelf = CSide.vphone_callstate_subclass(CSide.ref(this),
                _vtable_destruct,
                _vtable_getState,
                _vtable_getDisconnectedReason,
                _vtable_getSecureState,
                _vtable_getCertificate,
                _vtable_getSessionFingerprint,
                _vtable_getDuration,
                _vtable_getMuteStateForAudio,
                _vtable_getMuteStateForVideo,
                _vtable_getCallId,
                _vtable_getRemoteMuteStateForAudio,
                _vtable_getRemoteMuteStateForVideo)
        // The weak pointer is taken only after creation, so the next _lock can find this native
        // object again.
        _weakSelf = CSide.vphone_callstate_weak_ptr(javaSelf)
        return CallStateFromC(javaSelf, false)
    }
    /**
     * Releases only the weak pointer; CallStateFromC overrides this without calling super.
     */
    open fun finalize() {
        CSide.vphone_callstate_weak_destruct(_weakSelf)
    }
}
