/*
 * Exposes a native push-token handle through the PushToken API. Getters and setters pass _self to
 * the matching native function. Setters wrap the handle that the native call returns in a new
 * PushTokenFromC, so this wrapper's _self never changes.
 */
package com.ralsalix.vphone

class PushTokenFromC : PushToken {
	var _self = 0L

	constructor(self: Long, retain: Boolean) : super() {
		if (retain) {
			_self = CSide.vphone_pushtoken_retain(self)
		} else {
			_self = self
		}
	}

	fun _retain(): Long {
		return CSide.vphone_pushtoken_retain(_self)
	}

	override fun finalize() {
		// _lock returns this, so the handle released here is the wrapper's own _self.
		CSide.vphone_pushtoken_destruct(_lock()._self)
	}

	override val provider: String
		get() {
			// Native string results are converted with c_str and flag true.
			return StringUtils.c_str(CSide.vphone_pushtoken_get_provider(_lock()._self), true)
		}

	override val value: String
		get() {
			return StringUtils.c_str(CSide.vphone_pushtoken_get_value(_lock()._self), true)
		}

	override val isDev: Boolean
		get() {
			return CSide.vphone_pushtoken_is_dev(_lock()._self)
		}

	override fun setProvider(arg: String): PushToken {
		// The returned handle is stored in the new wrapper without a retain, because the flag is
		// false.
		return PushTokenFromC(CSide.vphone_pushtoken_set_provider(_lock()._self, StringUtils.initString(arg)), false)
	}

	override fun setValue(arg: String): PushToken {
		return PushTokenFromC(CSide.vphone_pushtoken_set_value(_lock()._self, StringUtils.initString(arg)), false)
	}

	override fun setDev(dev: Boolean): PushToken {
		return PushTokenFromC(CSide.vphone_pushtoken_set_dev(_lock()._self, dev), false)
	}

	override fun _lock(): PushTokenFromC {
		return this
	}

	companion object {
	}
}
