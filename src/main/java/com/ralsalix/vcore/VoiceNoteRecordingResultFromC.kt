/*
 * Wraps a native recording-result handle: each getter forwards to a CSide call on _self, and
 * finalization hands _self to the destruct call.
 */
package com.ralsalix.vcore

class VoiceNoteRecordingResultFromC(self:Long, retain:Boolean) : VoiceNoteRecordingResult()
{
	/**
	 * When retain is true the handle is retained before storing; when false this object takes over
	 * the caller's reference.
	 */
	var _self:Long = (if (retain) CSide.vcore_voicenoterecordingresult_retain(self) else self);
	fun _retain():Long
	{
		return CSide.vcore_voicenoterecordingresult_retain(_self)
	}
	override fun finalize()
	{
		CSide.vcore_voicenoterecordingresult_destruct(_lock()._self)
	}
	
	override fun _lock():VoiceNoteRecordingResultFromC
	{
		return this
	}
	override fun getError():VoiceNoteResultError
	{
		return VoiceNoteResultError.values().get(CSide.vcore_voicenoterecordingresult_get_error(_lock()._self))
	}
	override fun getErrorMessage():String
	{
		return StringUtils.c_str(CSide.vcore_voicenoterecordingresult_get_error_message(_lock()._self), true)
	}
	override fun getValue():VoiceNoteRecording
	{
		return VoiceNoteRecordingFromC(CSide.vcore_voicenoterecordingresult_get_value(_lock()._self), false)
	}
	public companion object {
	}
}
