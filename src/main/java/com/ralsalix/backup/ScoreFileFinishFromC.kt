/*
 * Wraps a native finish-result handle. It reads the variant as an ordinal and the error message as
 * a native string that is freed after copying. It holds one reference and destructs it on
 * finalize.
 */
package com.ralsalix.backup

class ScoreFileFinishFromC: ScoreFileFinish {
	companion object {}

	constructor(self: Long, retain: Boolean) {
		_self = if (retain) CSide.backup_scorefilefinish_retain(self) else self
	}
	
	fun _retain(): Long {
		return CSide.backup_scorefilefinish_retain(_self)
	}
	
	override fun finalize() {
		CSide.backup_scorefilefinish_destruct(_lock()._self)
	}

	var _self: Long
	
	override fun errorGetMessage(): String {
		return StringUtils.c_str(CSide.backup_scorefilefinish_error_get_message(_lock()._self), true)
	}

	override fun getVariant(): ResultVariant {
		// A native value outside 0..1 throws ArrayIndexOutOfBoundsException.
		return ResultVariant.values()[CSide.backup_scorefilefinish_get_variant(_lock()._self)]
	}

	override fun _lock(): ScoreFileFinishFromC {
		return this
	}
}
