/*
 * Lets a Kotlin subclass act as a native result that holds either a VoiceNoteRecording or an error
 * code with a message. Callbacks prepared in init are bound to a native subclass, along with a JNI
 * reference to this object, the first time _lock finds no live native object. Native code then
 * calls getValue, getError and getErrorMessage through the _impl methods. Those methods return a
 * retained handle, an enum ordinal, or a native string handle.
 */
package com.ralsalix.vcore

@Suppress("UNUSED_PARAMETER", "PropertyName")
abstract class VoiceNoteRecordingResult {
    var _weakSelf: Long = 0

    open fun finalize() {
        CSide.vcore_voicenoterecordingresult_weak_destruct(_weakSelf)
    }

    abstract fun getError(): VoiceNoteResultError
    abstract fun getErrorMessage(): String
    abstract fun getValue(): VoiceNoteRecording

    companion object {

        /**
         * In init and in _lock the order is destruct, getValue, getError, getErrorMessage, which
         * is not the order the abstract methods are declared in; the argument order in the
         * subclass call is what the native side receives.
         */
        var _vtable_destruct: Long = 0L
        var _vtable_getValue: Long = 0L
        var _vtable_getError: Long = 0L
        var _vtable_getErrorMessage: Long = 0L

        init {
            _vtable_destruct = CSide.prepare(VoiceNoteRecordingResult::class.java, "_vtable_destruct_impl", "(JJ)V")
            _vtable_getValue = CSide.prepare(VoiceNoteRecordingResult::class.java, "_vtable_getValue_impl", "(JJ)J")
            _vtable_getError = CSide.prepare(VoiceNoteRecordingResult::class.java, "_vtable_getError_impl", "(JJ)I")
            _vtable_getErrorMessage = CSide.prepare(VoiceNoteRecordingResult::class.java, "_vtable_getErrorMessage_impl", "(JJ)J")
        }

        @JvmStatic
        fun _vtable_destruct_impl(
            ref: Long,
            vtable: Long
        ) {
            CSide.unref(ref)
        }

        @JvmStatic
        fun _vtable_getValue_impl(
            ref: Long,
            vtable: Long
        ): Long {
            // The recording is locked and then retained, so the returned handle holds a reference
            // for the native caller.
            return (CSide.getref(ref) as VoiceNoteRecordingResult).let {
                it.getValue()._lock()._retain()
            }

        }

        @JvmStatic
        fun _vtable_getError_impl(
            ref: Long,
            vtable: Long
        ): Int {
            // Only the ordinal crosses to native code, so reordering the VoiceNoteResultError
            // constants changes the number the native side receives.
            return (CSide.getref(ref) as VoiceNoteRecordingResult).let {
                it.getError()
            }.ordinal
        }

        @JvmStatic
        fun _vtable_getErrorMessage_impl(
            ref: Long,
            vtable: Long
        ): Long {
            // StringUtils.initString turns the message into a native string handle, and that Long
            // is what is returned.
            return (CSide.getref(ref) as VoiceNoteRecordingResult).let {
                StringUtils.initString(it.getErrorMessage())
            }

        }


    }

    /**
     * If weak_lock returns 0, a new native subclass is created and its weak handle is cached in
     * _weakSelf; otherwise the live handle is wrapped without another retain.
     */
    open fun _lock(): VoiceNoteRecordingResultFromC {
        val weak = CSide.vcore_voicenoterecordingresult_weak_lock(_weakSelf)
        return if (weak == 0L) {
            val subclass = CSide.vcore_voicenoterecordingresult_subclass(
                CSide.ref(this),

                _vtable_destruct,
                _vtable_getValue,
                _vtable_getError,
                _vtable_getErrorMessage
            )
            _weakSelf = CSide.vcore_voicenoterecordingresult_weak_ptr(subclass)
            VoiceNoteRecordingResultFromC(subclass, false)
        } else{
            VoiceNoteRecordingResultFromC(weak, false)
        }
    }


}
