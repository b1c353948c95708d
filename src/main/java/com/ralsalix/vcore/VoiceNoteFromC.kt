/*
 * Forwards the VoiceNote calls to native functions on the handle held in _self. Key material comes
 * back as a handle that BinaryUtils.data turns into a ByteArray.
 */
package com.ralsalix.vcore

@Suppress("FunctionName", "RedundantNullableReturnType", "UNCHECKED_CAST")
class VoiceNoteFromC(handle: Long, retain: Boolean) : VoiceNote() {

    /**
     * Takes its own count only when retain is true; otherwise it adopts the caller's reference.
     */
    var _self: Long = if (retain) {
        CSide.vcore_voicenote_retain(handle)
    } else handle

    fun _retain(): Long {
        return CSide.vcore_voicenote_retain(_self)
    }

    /**
     * Replaces the base finalize, so destruct runs on _self and weak_destruct is not called.
     */
    override fun finalize() {
        CSide.vcore_voicenote_destruct(_lock()._self)
    }

    override fun getDuration(): Int {
        return CSide.vcore_voicenote_get_duration(_lock()._self)
    }

    override fun getKeymaterial(): ByteArray {
        return BinaryUtils.data(
            CSide.vcore_voicenote_get_keymaterial(_lock()._self),
            true
        )
    }

    override fun _lock(): VoiceNoteFromC {
        return this
    }

    companion object

}
