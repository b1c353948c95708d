/*
 * Wraps a native security-status handle, passing _self to the native function behind each getter.
 */
package com.ralsalix.vphone

class SecurityStatusFromC : SecurityStatus {
	var _self = 0L

	constructor(self: Long, retain: Boolean) : super() {
		if (retain) {
			_self = CSide.vphone_securitystatus_retain(self)
		} else {
			_self = self
		}
	}

	fun _retain(): Long {
		return CSide.vphone_securitystatus_retain(_self)
	}

	override fun finalize() {
		// _lock returns this, so the handle released is _self.
		CSide.vphone_securitystatus_destruct(_lock()._self)
	}

	override fun get(): CallSecureState {
		// values() is indexed by the native integer, so 2 selects the third constant. A number
		// outside the enum's range throws ArrayIndexOutOfBoundsException.
		return CallSecureState.values()[CSide.vphone_securitystatus_get(_lock()._self)]
	}

	override val fingerprint: String
		get() {
			return StringUtils.c_str(CSide.vphone_securitystatus_get_fingerprint(_lock()._self), true)
		}

	override val certificate: String
		get() {
			return StringUtils.c_str(CSide.vphone_securitystatus_get_certificate(_lock()._self), true)
		}

	override fun _lock(): SecurityStatusFromC {
		return this
	}

	companion object {
	}
}
