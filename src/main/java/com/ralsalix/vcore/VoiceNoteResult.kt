/*
 * Lets Kotlin subclasses supply a voice-note result that native code can call back into. The first
 * _lock call registers this object natively with a reference to it and four prepared callback
 * pointers, keeping only a weak pointer in _weakSelf. Each callback recovers the object from its
 * reference and runs the matching abstract method.
 */
package com.ralsalix.vcore

abstract class VoiceNoteResult
{
	public abstract fun getError():VoiceNoteResultError
	public abstract fun getErrorMessage():String
	public abstract fun getValue():VoiceNote
	// Zero until _lock registers; later calls reuse the native object while this weak pointer
	// still locks.
	var _weakSelf:Long = 0;
	open fun finalize()
	{
		CSide.vcore_voicenoteresult_weak_destruct(_weakSelf)
	}
	// Returns the native handle, registering this object as a native subclass when no live one exists.
	open fun _lock():VoiceNoteResultFromC
	{
		var weakLock:Long = CSide.vcore_voicenoteresult_weak_lock(_weakSelf)
		if (weakLock == 0L) {
			val subclass:Long = CSide.vcore_voicenoteresult_subclass(CSide.ref(this), _vtable_destruct, _vtable_getValue, _vtable_getError, _vtable_getErrorMessage)
			_weakSelf = CSide.vcore_voicenoteresult_weak_ptr(subclass)
			return VoiceNoteResultFromC(subclass, false)
		} else {
			return VoiceNoteResultFromC(weakLock, false)
		}
	}
	public companion object {
		var _vtable_destruct:Long = CSide.prepare(VoiceNoteResult::class.java, "_vtable_destruct_impl", "(JJ)V")
		@JvmStatic fun _vtable_destruct_impl(ref:Long, arg:Long)
		{
			CSide.unref(ref)
		}
		var _vtable_getValue:Long = CSide.prepare(VoiceNoteResult::class.java, "_vtable_getValue_impl", "(JJ)J")
		@JvmStatic fun _vtable_getValue_impl(ref:Long, arg:Long):Long
		{
			// Hands native code a retained handle to the value's native object.
			return (CSide.getref(ref) as VoiceNoteResult).getValue()._lock()._retain()
		}
		var _vtable_getError:Long = CSide.prepare(VoiceNoteResult::class.java, "_vtable_getError_impl", "(JJ)I")
		@JvmStatic fun _vtable_getError_impl(ref:Long, arg:Long):Int
		{
			// The ordinal crosses the boundary; the FromC side maps it back through values().
			return (CSide.getref(ref) as VoiceNoteResult).getError().ordinal
		}
		var _vtable_getErrorMessage:Long = CSide.prepare(VoiceNoteResult::class.java, "_vtable_getErrorMessage_impl", "(JJ)J")
		@JvmStatic fun _vtable_getErrorMessage_impl(ref:Long, arg:Long):Long
		{
			return StringUtils.initString((CSide.getref(ref) as VoiceNoteResult).getErrorMessage())
		}
	}
}
