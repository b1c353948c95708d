/*
 * Wraps a native SIP URI handle and reads each field by passing _self to the matching CSide
 * getter. String getters copy the native string into a Kotlin String and free it through
 * StringUtils.c_str with destruct true. isError and getPort return native values as they are.
 */
package com.ralsalix.vcore

class SipUriFromC: SipUri {
	companion object {}
	/**
	 * With retain true, the caller keeps the given handle and this wrapper takes its own. With
	 * false, it adopts the handle.
	 */
	constructor (self: Long, retain: Boolean): super() {
		this._self = if (retain) {
			CSide.vcore_sipuri_retain(self)
		} else {
			self
		}
	}
	
	var _self: Long = 0
	fun _retain(): Long {
		return CSide.vcore_sipuri_retain(this._self)
	}
	override fun finalize() {
		CSide.vcore_sipuri_destruct(this._lock()._self)
	}
	override fun isError(): Boolean {
		return CSide.vcore_sipuri_is_error(this._lock()._self)
	}
	override fun getError(): String {
		return StringUtils.c_str(CSide.vcore_sipuri_get_error(this._lock()._self), true)
	}
	override fun getProtocol(): String {
		return StringUtils.c_str(CSide.vcore_sipuri_get_protocol(this._lock()._self), true)
	}
	override fun getUsername(): String {
		return StringUtils.c_str(CSide.vcore_sipuri_get_username(this._lock()._self), true)
	}
	override fun getPassword(): String {
		return StringUtils.c_str(CSide.vcore_sipuri_get_password(this._lock()._self), true)
	}
	override fun getHostname(): String {
		return StringUtils.c_str(CSide.vcore_sipuri_get_hostname(this._lock()._self), true)
	}
	override fun getPort(): Int {
		return CSide.vcore_sipuri_get_port(this._lock()._self)
	}
	override fun getExtra(): String {
		return StringUtils.c_str(CSide.vcore_sipuri_get_extra(this._lock()._self), true)
	}
	override fun _lock(): SipUriFromC { return this }
}
