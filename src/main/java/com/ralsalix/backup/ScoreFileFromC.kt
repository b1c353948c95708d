/*
 * Wraps a native score file handle, holding one reference released on finalize; finish delegates
 * to the native finish.
 */
package com.ralsalix.backup

class ScoreFileFromC: ScoreFile {
	companion object {}

	constructor(self: Long, retain: Boolean) {
		_self = if (retain) CSide.backup_scorefile_retain(self) else self
	}
	
	fun _retain(): Long {
		return CSide.backup_scorefile_retain(_self)
	}
	
	override fun finalize() {
		CSide.backup_scorefile_destruct(_lock()._self)
	}

	var _self: Long
	
	override fun finish(): ScoreFileFinish {
		// Retain false adopts the returned pointer, so the new wrapper's finalize releases the
		// reference that the native call handed back.
		return ScoreFileFinishFromC(CSide.backup_scorefile_finish(_lock()._self), false)
	}

	override fun _lock(): ScoreFileFromC {
		return this
	}
}
