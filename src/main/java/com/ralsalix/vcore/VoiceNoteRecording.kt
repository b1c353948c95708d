/*
 * Lets a Kotlin subclass act as a native voice note recording that exposes its payload bytes and
 * its current length in milliseconds, and can be finished into a result. The companion also holds
 * create, which starts a native recording. Callbacks prepared in init are bound, with a JNI
 * reference to this object, to a native subclass on the first _lock; _weakSelf then lets later
 * locks reuse it.
 */
package com.ralsalix.vcore

@Suppress("UNUSED_PARAMETER", "PropertyName")
abstract class VoiceNoteRecording {
    var _weakSelf: Long = 0

    open fun finalize() {
        CSide.vcore_voicenoterecording_weak_destruct(_weakSelf)
    }

    abstract fun getPayloadBuffer(): ByteArray
    abstract fun getCurrentDurationMs(): Int
    abstract fun finish(): VoiceNoteResult

    companion object {

        /**
         * Returns a VoiceNoteRecordingResult, not a recording: the native handle is adopted with
         * retain false, and the recording is reached through that result's getValue.
         */
        @JvmStatic
        fun create(): VoiceNoteRecordingResult {
            return VoiceNoteRecordingResultFromC(CSide.vcore_voicenoterecording_create(), false)
        }

        /**
         * Each is set once in init and passed in this order to vcore_voicenoterecording_subclass
         * in _lock.
         */
        var _vtable_destruct: Long = 0L
        var _vtable_getPayloadBuffer: Long = 0L
        var _vtable_getCurrentDurationMs: Long = 0L
        var _vtable_finish: Long = 0L

        init {
            _vtable_destruct = CSide.prepare(VoiceNoteRecording::class.java, "_vtable_destruct_impl", "(JJ)V")
            _vtable_getPayloadBuffer = CSide.prepare(VoiceNoteRecording::class.java, "_vtable_getPayloadBuffer_impl", "(JJ)J")
            _vtable_getCurrentDurationMs = CSide.prepare(VoiceNoteRecording::class.java, "_vtable_getCurrentDurationMs_impl", "(JJ)I")
            _vtable_finish = CSide.prepare(VoiceNoteRecording::class.java, "_vtable_finish_impl", "(JJ)J")
        }

        @JvmStatic
        fun _vtable_destruct_impl(
            ref: Long,
            vtable: Long
        ) {
            CSide.unref(ref)
        }

        /**
         * The payload ByteArray is converted to a native binary handle by BinaryUtils.initBinary
         * before it is returned.
         */
        @JvmStatic
        fun _vtable_getPayloadBuffer_impl(
            ref: Long,
            vtable: Long
        ): Long {
            return (CSide.getref(ref) as VoiceNoteRecording).let {
                BinaryUtils.initBinary(it.getPayloadBuffer())
            }

        }

        @JvmStatic
        fun _vtable_getCurrentDurationMs_impl(
            ref: Long,
            vtable: Long
        ): Int {
            return (CSide.getref(ref) as VoiceNoteRecording).let {
                it.getCurrentDurationMs()
            }

        }

        /**
         * The VoiceNoteResult from finish is locked and retained, so the Long handed to native
         * code carries its own reference.
         */
        @JvmStatic
        fun _vtable_finish_impl(
            ref: Long,
            vtable: Long
        ): Long {
            return (CSide.getref(ref) as VoiceNoteRecording).let {
                it.finish()._lock()._retain()
            }

        }


    }

    /**
     * Builds the native subclass only when weak_lock returns 0; otherwise it wraps the live handle
     * without an added retain.
     */
    open fun _lock(): VoiceNoteRecordingFromC {
        val weak = CSide.vcore_voicenoterecording_weak_lock(_weakSelf)
        return if (weak == 0L) {
            val subclass = CSide.vcore_voicenoterecording_subclass(
                CSide.ref(this),

                _vtable_destruct,
                _vtable_getPayloadBuffer,
                _vtable_getCurrentDurationMs,
                _vtable_finish
            )
            _weakSelf = CSide.vcore_voicenoterecording_weak_ptr(subclass)
            VoiceNoteRecordingFromC(subclass, false)
        } else{
            VoiceNoteRecordingFromC(weak, false)
        }
    }


}
