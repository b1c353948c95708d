/*
 * Wraps a native certificate list handle held in _self, forwarding each member to the matching
 * CSide call and converting strings and lists at the boundary.
 */
package com.ralsalix.vphone

class CertificateListFromC (cPtr:Long, tin:Boolean) : CertificateList() {

	/**
	 * With tin true the constructor retains cPtr; with false it adopts the handle as given, as
	 * create and _lock do.
	 */
	var _self = if (tin) CSide.vphone_certificatelist_retain(cPtr)
		else cPtr

	override fun _lock():CertificateListFromC {
		return this
	}

	fun _retain():Long {
		return CSide.vphone_certificatelist_retain(_self)
	}

	override fun addList(arg: String) {
		CSide.vphone_certificatelist_add_list(_lock()._self, StringUtils.initString(arg))
	}


	override fun add(arg: String): CertificateListResult {
		val _retval = CSide.vphone_certificatelist_add(_lock()._self, StringUtils.initString(arg))
		return CertificateListResultFromC(_retval, false)
	}


	override val certificatesList: List<String>
		get() {
			val _retval = CSide.vphone_certificatelist_get_certificates_list(_lock()._self)
			return ListStringUtils.at(_retval, true)
		}


	override val certificates: String
		get() {
			val _retval = CSide.vphone_certificatelist_get_certificates(_lock()._self)
			return StringUtils.c_str(_retval, true)
		}


	/**
	 * Because _lock returns this, this destructs the wrapper's own handle.
	 */
	override fun finalize() {
		CSide.vphone_certificatelist_destruct(_lock()._self)
	}

	companion object

}
