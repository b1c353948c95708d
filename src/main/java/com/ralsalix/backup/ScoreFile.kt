/*
 * Lets a Kotlin subclass implement finish for native code. _lock builds a native subclass from the
 * finish and destruct callbacks and caches a weak pointer to it, so later calls reuse that
 * subclass. The finish callback runs the Kotlin finish and returns a retained native pointer to
 * the result.
 */
package com.ralsalix.backup

abstract class ScoreFile {
	companion object {
		var _vtable_destruct: Long
		var _vtable_finish: Long
		
		init {
			_vtable_destruct = CSide.prepare(ScoreFile::class.java, "_vtable_destruct_impl", "(JJ)V")
			_vtable_finish = CSide.prepare(ScoreFile::class.java, "_vtable_finish_impl", "(JJ)J")
		}
		
		@JvmStatic
		@Suppress("UNUSED_PARAMETER")
		fun _vtable_destruct_impl(ref: Long, extra: Long) {
			CSide.unref(ref)
		}
		
		@JvmStatic
		@Suppress("UNUSED_PARAMETER")
		fun _vtable_finish_impl(ref: Long, extra: Long): Long {
			val scoreFile = CSide.getref(ref) as ScoreFile
			val result = scoreFile.finish()
			// _lock returns a wrapper that adopted its pointer without retaining, and that wrapper
			// releases it on finalize. _retain adds the reference that the native caller receives.
			return result._lock()._retain()
		}
	}

	open fun _lock(): ScoreFileFromC {
		var ptr = CSide.backup_scorefile_weak_lock(_weakSelf)
		if (ptr == 0.toLong()) {
			val strong = CSide.ref(this)
			ptr =
				CSide.backup_scorefile_subclass(strong, _vtable_destruct, _vtable_finish)
			_weakSelf = CSide.backup_scorefile_weak_ptr(ptr)
		}
		return ScoreFileFromC(ptr, false)
	}

	open fun finalize() {
		CSide.backup_scorefile_weak_destruct(_weakSelf)
	}
	
	var _weakSelf: Long = 0
	
	abstract fun finish(): ScoreFileFinish
}
