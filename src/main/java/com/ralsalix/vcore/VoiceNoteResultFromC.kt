/*
 * Wraps a native voice-note result handle, forwarding each getter to CSide on _self; finalize
 * releases _self instead of the weak pointer.
 */
package com.ralsalix.vcore

class VoiceNoteResultFromC(self:Long, retain:Boolean) : VoiceNoteResult()
{
	var _self:Long = (if (retain) CSide.vcore_voicenoteresult_retain(self) else self);
	fun _retain():Long
	{
		return CSide.vcore_voicenoteresult_retain(_self)
	}
	override fun finalize()
	{
		CSide.vcore_voicenoteresult_destruct(_lock()._self)
	}
	
	/**
	 * Returning this skips the weak-pointer registration the base class performs.
	 */
	override fun _lock():VoiceNoteResultFromC
	{
		return this
	}
	override fun getError():VoiceNoteResultError
	{
		return VoiceNoteResultError.values().get(CSide.vcore_voicenoteresult_get_error(_lock()._self))
	}
	override fun getErrorMessage():String
	{
		return StringUtils.c_str(CSide.vcore_voicenoteresult_get_error_message(_lock()._self), true)
	}
	override fun getValue():VoiceNote
	{
		// False: the returned handle is adopted without another retain.
		return VoiceNoteFromC(CSide.vcore_voicenoteresult_get_value(_lock()._self), false)
	}
	public companion object {
	}
}
