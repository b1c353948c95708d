/*
 * Holds the outcome of adding a certificate, as a status value and an error message, supplied by
 * either a native object or a Kotlin subclass. _lock binds a Kotlin implementation to a native
 * subclass through the prepared vtable entries, and the _impl functions answer native calls from
 * that object.
 */
package com.ralsalix.vphone

abstract class CertificateListResult () {
	abstract val errorMessage : String

	abstract val value : CertificateListResultValue


	/** Returns the native wrapper, registering this object as a native subclass if it is not bound yet. */
	open fun _lock(): CertificateListResultFromC {
		val _locked = CSide.vphone_certificatelistresult_weak_lock(_weakSelf)
		if (_locked == 0L) {
			val _sub = CSide.vphone_certificatelistresult_subclass(CSide.ref(this),
				_vtable_destruct, _vtable_getValue, _vtable_getErrorMessage)
			_weakSelf = CSide.vphone_certificatelistresult_weak_ptr(_sub)
			return CertificateListResultFromC(_sub, false)
		}
		return CertificateListResultFromC(_locked, false)
	}

	var _weakSelf = 0L

	open fun finalize() {
		CSide.vphone_certificatelistresult_weak_destruct(_weakSelf)
	}

	companion object {
		var _vtable_destruct = CSide.prepare(CertificateListResult::class.java, "_vtable_destruct_impl", "(JJ)V")
			var _vtable_getValue = CSide.prepare(CertificateListResult::class.java, "_vtable_getValue_impl", "(JJ)I")
			var _vtable_getErrorMessage = CSide.prepare(CertificateListResult::class.java, "_vtable_getErrorMessage_impl", "(JJ)J")

			@JvmStatic
			fun _vtable_destruct_impl(_cval:Long, _eval:Long) {
			 CSide.unref(_cval)
		}

		 @JvmStatic
		 fun _vtable_getValue_impl(_cval:Long, _eval: Long): Int {
			val _lval = CSide.getref(_cval) as CertificateListResult
			// The enum crosses as its ordinal, so VALID is 0, EXPLICIT_EC 1 and MALFORMED 2, and
			// reordering the enum changes what the native side receives.
			return _lval.value.ordinal
		}

		 @JvmStatic
		 fun _vtable_getErrorMessage_impl(_cval:Long, _eval: Long): Long {
			val _lval = CSide.getref(_cval) as CertificateListResult
			return StringUtils.initString(_lval.errorMessage)
		}

	}

}
