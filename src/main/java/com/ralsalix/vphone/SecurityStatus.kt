/*
 * Reports a call's security state together with a fingerprint string and a certificate string, and
 * can be implemented in Kotlin or come from native code. _lock registers a Kotlin implementation
 * natively through four callbacks. Native calls come back through the static _impl methods, which
 * find the Kotlin object by handle.
 */
package com.ralsalix.vphone

abstract class SecurityStatus {
	var _weakSelf = 0L
	abstract fun get(): CallSecureState
	abstract val fingerprint: String
	abstract val certificate: String

	companion object {
		var _vtable_destruct = CSide.prepare(SecurityStatus::class.java, "_vtable_destruct_impl", "(JJ)V")
		@JvmStatic
		fun _vtable_destruct_impl(handle: Long, vtable: Long) {
			CSide.unref(handle)
		}
		var _vtable_get = CSide.prepare(SecurityStatus::class.java, "_vtable_get_impl", "(JJ)I")
		@JvmStatic
		fun _vtable_get_impl(handle: Long, vtable: Long): Int {
			val _self = CSide.getref(handle) as SecurityStatus
			// The enum crosses to native code as its ordinal, so the first CallSecureState
			// constant becomes 0. SecurityStatusFromC.get turns it back by indexing values().
			return _self.get().ordinal
		}
		var _vtable_getFingerprint = CSide.prepare(SecurityStatus::class.java, "_vtable_getFingerprint_impl", "(JJ)J")
		@JvmStatic
		fun _vtable_getFingerprint_impl(handle: Long, vtable: Long): Long {
			val _self = CSide.getref(handle) as SecurityStatus
			return StringUtils.initString(_self.fingerprint)
		}
		var _vtable_getCertificate = CSide.prepare(SecurityStatus::class.java, "_vtable_getCertificate_impl", "(JJ)J")
		@JvmStatic
		fun _vtable_getCertificate_impl(handle: Long, vtable: Long): Long {
			val _self = CSide.getref(handle) as SecurityStatus
			return StringUtils.initString(_self.certificate)
		}
	}

	open fun _lock(): SecurityStatusFromC {
		// As in the other bridge classes, a 0 from the weak lock creates a new native subclass and
		// records its weak pointer in _weakSelf.
		val self_ = CSide.vphone_securitystatus_weak_lock(_weakSelf)
		if (self_ == 0L) {
			val self = CSide.vphone_securitystatus_subclass(
				CSide.ref(this),
				_vtable_destruct,
				_vtable_get,
				_vtable_getCertificate,
				_vtable_getFingerprint
			)
			_weakSelf = CSide.vphone_securitystatus_weak_ptr(self)
			return SecurityStatusFromC(self, false)
		}
		return SecurityStatusFromC(self_, false)
	}

	open fun finalize() {
		CSide.vphone_securitystatus_weak_destruct(_weakSelf)
	}
}
