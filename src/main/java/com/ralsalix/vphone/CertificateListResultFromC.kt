/*
 * Wraps a native certificate list result handle, reading its status and error message through
 * CSide calls.
 */
package com.ralsalix.vphone

class CertificateListResultFromC (cPtr:Long, tin:Boolean) : CertificateListResult() {

	var _self = if (tin) CSide.vphone_certificatelistresult_retain(cPtr)
		else cPtr

	override fun _lock():CertificateListResultFromC {
		return this
	}

	fun _retain():Long {
		return CSide.vphone_certificatelistresult_retain(_self)
	}

	override val errorMessage: String
		get() {
			val _retval = CSide.vphone_certificatelistresult_get_error_message(_lock()._self)
			return StringUtils.c_str(_retval, true)
		}


	override val value: CertificateListResultValue
		get() {
			val _retval = CSide.vphone_certificatelistresult_get_value(_lock()._self)
			// The native int indexes the enum's declaration order, so 2 gives MALFORMED and a
			// value outside 0..2 throws ArrayIndexOutOfBoundsException.
			return CertificateListResultValue.values()[_retval]
		}


	override fun finalize() {
		CSide.vphone_certificatelistresult_destruct(_lock()._self)
	}

	companion object

}
