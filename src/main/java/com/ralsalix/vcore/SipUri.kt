/*
 * Describes a SIP URI that is either backed by native code or written in Kotlin. parse sends the
 * text to native code and wraps the handle it returns. For a Kotlin subclass, _lock registers the
 * object natively with one callback per getter and keeps a weak handle, so later calls reuse that
 * native object. Each callback resolves ptr back to the Kotlin object and returns its value, and
 * strings are turned into native string handles.
 */
package com.ralsalix.vcore

abstract class SipUri {
	companion object {
		@JvmStatic
		fun _vtable_destruct_impl(ptr: Long, extra: Long) {
			// Drops the reference taken by CSide.ref(this) in _lock.
			CSide.unref(ptr)
		}
		var _vtable_destruct = CSide.prepare(SipUri::class.java, "_vtable_destruct_impl", "(JJ)V")
		@JvmStatic
		fun _vtable_isError_impl(ptr: Long, extra: Long): Boolean {
			return (CSide.getref(ptr) as SipUri).isError()
		}
		var _vtable_isError = CSide.prepare(SipUri::class.java, "_vtable_isError_impl", "(JJ)Z")
		@JvmStatic
		fun _vtable_getError_impl(ptr: Long, extra: Long): Long {
			// String results leave as new native strings built by StringUtils.initString. getPort
			// returns its Int unchanged.
			return StringUtils.initString((CSide.getref(ptr) as SipUri).getError())
		}
		var _vtable_getError = CSide.prepare(SipUri::class.java, "_vtable_getError_impl", "(JJ)J")
		@JvmStatic
		fun _vtable_getProtocol_impl(ptr: Long, extra: Long): Long {
			return StringUtils.initString((CSide.getref(ptr) as SipUri).getProtocol())
		}
		var _vtable_getProtocol = CSide.prepare(SipUri::class.java, "_vtable_getProtocol_impl", "(JJ)J")
		@JvmStatic
		fun _vtable_getUsername_impl(ptr: Long, extra: Long): Long {
			return StringUtils.initString((CSide.getref(ptr) as SipUri).getUsername())
		}
		var _vtable_getUsername = CSide.prepare(SipUri::class.java, "_vtable_getUsername_impl", "(JJ)J")
		@JvmStatic
		fun _vtable_getPassword_impl(ptr: Long, extra: Long): Long {
			return StringUtils.initString((CSide.getref(ptr) as SipUri).getPassword())
		}
		var _vtable_getPassword = CSide.prepare(SipUri::class.java, "_vtable_getPassword_impl", "(JJ)J")
		@JvmStatic
		fun _vtable_getHostname_impl(ptr: Long, extra: Long): Long {
			return StringUtils.initString((CSide.getref(ptr) as SipUri).getHostname())
		}
		var _vtable_getHostname = CSide.prepare(SipUri::class.java, "_vtable_getHostname_impl", "(JJ)J")
		@JvmStatic
		fun _vtable_getPort_impl(ptr: Long, extra: Long): Int {
			return (CSide.getref(ptr) as SipUri).getPort()
		}
		var _vtable_getPort = CSide.prepare(SipUri::class.java, "_vtable_getPort_impl", "(JJ)I")
		@JvmStatic
		fun _vtable_getExtra_impl(ptr: Long, extra: Long): Long {
			return StringUtils.initString((CSide.getref(ptr) as SipUri).getExtra())
		}
		var _vtable_getExtra = CSide.prepare(SipUri::class.java, "_vtable_getExtra_impl", "(JJ)J")
		@JvmStatic
		fun parse(uri: String): SipUri {
			// The native result is adopted with retain false, so no extra retain happens here.
			return SipUriFromC(CSide.vcore_sipuri_parse(StringUtils.initString(uri)), false)
		}
	}
	var _weakSelf: Long = 0
	open fun _lock(): SipUriFromC {
		var result = CSide.vcore_sipuri_weak_lock(this._weakSelf)
		if (result == 0L) {
			// The callback handles are passed by position, so their order must match the
			// parameters of vcore_sipuri_subclass. The weak handle stored next lets the following
			// _lock find this native object again.
			result = CSide.vcore_sipuri_subclass(CSide.ref(this), SipUri._vtable_destruct, SipUri._vtable_isError, SipUri._vtable_getError, SipUri._vtable_getProtocol, SipUri._vtable_getUsername, SipUri._vtable_getPassword, SipUri._vtable_getHostname, SipUri._vtable_getPort, SipUri._vtable_getExtra)
			this._weakSelf = CSide.vcore_sipuri_weak_ptr(result)
			return SipUriFromC(result, false)
		} else {
			return SipUriFromC(result, false)
		}
	}
	open fun finalize() {
		CSide.vcore_sipuri_weak_destruct(this._weakSelf)
	}
	abstract fun isError(): Boolean
	abstract fun getError(): String
	abstract fun getProtocol(): String
	abstract fun getUsername(): String
	abstract fun getPassword(): String
	abstract fun getHostname(): String
	abstract fun getPort(): Int
	abstract fun getExtra(): String
}
