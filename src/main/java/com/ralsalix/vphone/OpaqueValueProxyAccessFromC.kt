/*
 * Wraps an existing native access handle as an OpaqueValueProxyAccess. call forwards both handles
 * to the native function, and _lock returns this because the wrapper already holds a native
 * handle.
 */
package com.ralsalix.vphone

class OpaqueValueProxyAccessFromC(handle: Long, needRetain: Boolean) : OpaqueValueProxyAccess() {
	var _self: Long = 0
	init {
		// The callbacks pass true for handles they receive. _lock passes false for the handle it
		// has just created or locked.
		if (needRetain) {
			this._self = CSide.vphone_opaquevalueproxyaccess_retain(handle)
		} else {
			this._self = handle
		}
	}
	override fun finalize() {
		CSide.vphone_opaquevalueproxyaccess_destruct(this._lock()._self)
	}
	override fun call(value: OpaqueValue): OpaqueValue {
		return OpaqueValueFromC(
				CSide.vphone_opaquevalueproxyaccess_call(
						this._lock()._self,
						value._lock()._self
						),
				false
				)
	}
	fun _retain(): Long {
		return CSide.vphone_opaquevalueproxyaccess_retain(this._self)
	}
	override fun _lock(): OpaqueValueProxyAccessFromC {
		return this
	}

	companion object {
	}
}
