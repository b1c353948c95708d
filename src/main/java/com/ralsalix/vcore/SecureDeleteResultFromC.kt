/*
 * Wraps a native secure delete result handle kept in _self. The constructor adopts or retains it,
 * and finalize releases it.
 */
package com.ralsalix.vcore

class SecureDeleteResultFromC: SecureDeleteResult {
	companion object {}
	constructor (self: Long, retain: Boolean): super() {
		this._self = if (retain) {
			CSide.vcore_securedeleteresult_retain(self)
		} else {
			self
		}
	}
	
	var _self: Long = 0
	fun _retain(): Long {
		return CSide.vcore_securedeleteresult_retain(this._self)
	}
	override fun finalize() {
		CSide.vcore_securedeleteresult_destruct(this._lock()._self)
	}
	/**
	 * The native integer is used as an ordinal, so 1 gives INEXISTENT, and a value outside 0..2
	 * throws.
	 */
	override fun getError(): SecureDeleteResultError {
		return SecureDeleteResultError.values()[CSide.vcore_securedeleteresult_get_error(this._lock()._self)]
	}
	override fun getErrorMessage(): String {
		// destruct is true, so the native message is freed once it is copied into a Kotlin String.
		return StringUtils.c_str(CSide.vcore_securedeleteresult_get_error_message(this._lock()._self), true)
	}
	override fun _lock(): SecureDeleteResultFromC { return this }
}
