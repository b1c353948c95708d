/*
 * Lets a Kotlin subclass report a finish result to native code, as a variant and an error message.
 * It follows the same pattern as ScoreFile: prepared callbacks, and a native subclass that _lock
 * creates or reuses through a weak pointer. The destruct callback drops the strong ref taken in
 * _lock.
 */
package com.ralsalix.backup

abstract class ScoreFileFinish {
	companion object {
		var _vtable_destruct: Long
		var _vtable_getVariant: Long
		var _vtable_errorGetMessage: Long
		
		init {
			_vtable_destruct = CSide.prepare(ScoreFileFinish::class.java, "_vtable_destruct_impl", "(JJ)V")
			_vtable_getVariant = CSide.prepare(ScoreFileFinish::class.java, "_vtable_getVariant_impl", "(JJ)I")
			_vtable_errorGetMessage = CSide.prepare(ScoreFileFinish::class.java, "_vtable_errorGetMessage_impl", "(JJ)J")
		}
		
		@JvmStatic
		@Suppress("UNUSED_PARAMETER")
		fun _vtable_destruct_impl(ref: Long, extra: Long) {
			CSide.unref(ref)
		}
		
		@JvmStatic
		@Suppress("UNUSED_PARAMETER")
		fun _vtable_getVariant_impl(ref: Long, extra: Long): Int {
			val finish = CSide.getref(ref) as ScoreFileFinish
			val result = finish.getVariant()
			// VALID becomes 0 and ERROR becomes 1. ScoreFileFinishFromC maps the number back
			// through ResultVariant.values().
			return result.ordinal
		}
		
		@JvmStatic
		@Suppress("UNUSED_PARAMETER")
		fun _vtable_errorGetMessage_impl(ref: Long, extra: Long): Long {
			val finish = CSide.getref(ref) as ScoreFileFinish
			val result = finish.errorGetMessage()
			// The native caller owns the string created here.
			return StringUtils.initString(result)
		}
	}

	/**
	 * Reuses the live native subclass if there is one; otherwise it creates one holding a strong
	 * ref to this.
	 */
	open fun _lock(): ScoreFileFinishFromC {
		var ptr = CSide.backup_scorefilefinish_weak_lock(_weakSelf)
		if (ptr == 0.toLong()) {
			val strong = CSide.ref(this)
			ptr =
				CSide.backup_scorefilefinish_subclass(strong, _vtable_destruct, _vtable_getVariant, _vtable_errorGetMessage)
			_weakSelf = CSide.backup_scorefilefinish_weak_ptr(ptr)
		}
		return ScoreFileFinishFromC(ptr, false)
	}

	open fun finalize() {
		CSide.backup_scorefilefinish_weak_destruct(_weakSelf)
	}
	
	var _weakSelf: Long = 0
	
	abstract fun errorGetMessage(): String

	abstract fun getVariant(): ResultVariant
}
