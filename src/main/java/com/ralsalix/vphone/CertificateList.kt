/*
 * Lets a certificate list be either a native object or a Kotlin subclass. _lock binds a Kotlin
 * implementation to a native subclass built from the prepared vtable entries. The companion's
 * _impl functions route native calls back by recovering the Kotlin object and converting strings
 * and lists at the boundary.
 */
package com.ralsalix.vphone

abstract class CertificateList () {
	abstract fun addList(certificates: String)

	abstract fun add(certificate: String):CertificateListResult

	abstract val certificatesList : List<String>

	abstract val certificates : String


	/** Returns the native wrapper, registering this object as a native subclass if it is not bound yet. */
	open fun _lock(): CertificateListFromC {
		val _locked = CSide.vphone_certificatelist_weak_lock(_weakSelf)
		// On a 0 result a new native subclass is created and _weakSelf is replaced; otherwise the
		// existing handle is wrapped without creating another.
		if (_locked == 0L) {
			val _sub = CSide.vphone_certificatelist_subclass(CSide.ref(this),
				_vtable_destruct, _vtable_addList, _vtable_add, _vtable_getCertificatesList,
				_vtable_getCertificates)
			_weakSelf = CSide.vphone_certificatelist_weak_ptr(_sub)
			return CertificateListFromC(_sub, false)
		}
		return CertificateListFromC(_locked, false)
	}

	var _weakSelf = 0L

	open fun finalize() {
		CSide.vphone_certificatelist_weak_destruct(_weakSelf)
	}

	companion object {
		 @JvmStatic
		 fun create(): CertificateList = CertificateListFromC(CSide.vphone_certificatelist_create(), false)

		var _vtable_destruct = CSide.prepare(CertificateList::class.java, "_vtable_destruct_impl", "(JJ)V")
			var _vtable_addList = CSide.prepare(CertificateList::class.java, "_vtable_addList_impl", "(JJJ)V")
			var _vtable_add = CSide.prepare(CertificateList::class.java, "_vtable_add_impl", "(JJJ)J")
			var _vtable_getCertificatesList = CSide.prepare(CertificateList::class.java, "_vtable_getCertificatesList_impl", "(JJ)J")
			var _vtable_getCertificates = CSide.prepare(CertificateList::class.java, "_vtable_getCertificates_impl", "(JJ)J")

			@JvmStatic
			fun _vtable_destruct_impl(_cval:Long, _eval:Long) {
			 CSide.unref(_cval)
		}

		 @JvmStatic
		 fun _vtable_addList_impl(_cval:Long, _eval: Long, certificates: Long) {
			val _lval = CSide.getref(_cval) as CertificateList
			_lval.addList(StringUtils.c_str(certificates, false))

		}

		 @JvmStatic
		 fun _vtable_add_impl(_cval:Long, _eval: Long, certificate: Long): Long {
			val _lval = CSide.getref(_cval) as CertificateList
			// The result goes through its own _lock and _retain, so a Kotlin-implemented result is
			// bound the same way as this list.
			return _lval.add(StringUtils.c_str(certificate, false))._lock()._retain()
		}

		 @JvmStatic
		 fun _vtable_getCertificatesList_impl(_cval:Long, _eval: Long): Long {
			val _lval = CSide.getref(_cval) as CertificateList
			return ListStringUtils.initList(_lval.certificatesList)
		}

		 @JvmStatic
		 fun _vtable_getCertificates_impl(_cval:Long, _eval: Long): Long {
			val _lval = CSide.getref(_cval) as CertificateList
			return StringUtils.initString(_lval.certificates)
		}

	}

}
