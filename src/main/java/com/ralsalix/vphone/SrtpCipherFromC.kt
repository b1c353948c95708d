/*
 * Wraps a native cipher handle held in _self. _lock returns this wrapper itself instead of
 * building a native subclass, and finalize destroys the handle.
 */
package com.ralsalix.vphone

class SrtpCipherFromC(var _self: Long, retain: Boolean): SrtpCipher() {
	init {
		// With retain false, the handle is kept exactly as it was given.
		if(retain) {
			this._self = _retain()
		}
	}
	fun _retain(): Long {
		return CSide.vphone_srtpcipher_retain(_self)
	}
	override fun finalize() {
		CSide.vphone_srtpcipher_destruct(_lock()._self)
	}
	override fun _lock(): SrtpCipherFromC {
		return this
	}
	override val cipherName: String
		get() {
			val _return: Long = CSide.vphone_srtpcipher_get_cipher_name(_lock()._self)
			var _return_instance: String
			_return_instance = StringUtils.c_str(_return, true)
			return _return_instance
		}
	
	companion object
}
