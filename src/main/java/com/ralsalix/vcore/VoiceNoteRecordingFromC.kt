/*
 * Forwards the recording calls to the native object in _self, turning the payload handle into a
 * ByteArray and wrapping the handle from finish in VoiceNoteResultFromC.
 */
package com.ralsalix.vcore

@Suppress("FunctionName", "RedundantNullableReturnType", "UNCHECKED_CAST")
class VoiceNoteRecordingFromC(handle: Long, retain: Boolean) : VoiceNoteRecording() {

    var _self: Long = if (retain) {
        CSide.vcore_voicenoterecording_retain(handle)
    } else handle

    fun _retain(): Long {
        return CSide.vcore_voicenoterecording_retain(_self)
    }

    /**
     * Replaces the base finalize, so the native destruct runs on _self and weak_destruct is not
     * called.
     */
    override fun finalize() {
        CSide.vcore_voicenoterecording_destruct(_lock()._self)
    }

    override fun getPayloadBuffer(): ByteArray {
        return BinaryUtils.data(
            CSide.vcore_voicenoterecording_get_payload_buffer(_lock()._self),
            true
        )
    }

    /**
     * The count comes straight from the native side as an Int of milliseconds, with no conversion
     * here.
     */
    override fun getCurrentDurationMs(): Int {
        return CSide.vcore_voicenoterecording_get_current_duration_ms(_lock()._self)
    }

    /**
     * Wraps the returned handle with retain false, so the new VoiceNoteResultFromC adopts its
     * reference.
     */
    override fun finish(): VoiceNoteResult {
        return VoiceNoteResultFromC(CSide.vcore_voicenoterecording_finish(_lock()._self), false)
    }

    override fun _lock(): VoiceNoteRecordingFromC {
        return this
    }

    companion object

}
