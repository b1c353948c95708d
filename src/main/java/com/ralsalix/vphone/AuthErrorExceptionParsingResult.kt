/*
 * Lets a Kotlin subclass act as a native result of parsing an auth error message, exposing isGood,
 * an error text and a parsed AuthErrorException. _lock reuses the native object behind _weakSelf.
 * Otherwise it builds one through vphone_autherrorexceptionparsingresult_subclass, passing a CSide
 * reference to this object and four prepared callback handles. Native code reads the three
 * properties back through the _impl functions.
 */
package com.ralsalix.vphone

abstract class AuthErrorExceptionParsingResult() {
  var _weakSelf = 0L
  open fun _lock(): AuthErrorExceptionParsingResultFromC {
  
    val lock = CSide.vphone_autherrorexceptionparsingresult_weak_lock(_weakSelf)
    if(lock == 0L) {
      val tempSelf = CSide.vphone_autherrorexceptionparsingresult_subclass(CSide.ref(this), _vtable_destruct, _vtable_isGood, _vtable_getError, _vtable_getResult)
      _weakSelf = CSide.vphone_autherrorexceptionparsingresult_weak_ptr(tempSelf)
      return AuthErrorExceptionParsingResultFromC(tempSelf, false)
    }
    return AuthErrorExceptionParsingResultFromC(lock, false)
  }
  companion object {
    var _vtable_destruct = 0L
    var _vtable_isGood = 0L
    var _vtable_getError = 0L
    var _vtable_getResult = 0L
    init {
      _vtable_destruct = CSide.prepare(AuthErrorExceptionParsingResult::class.java, "_vtable_destruct_impl", "(JJ)V")
      _vtable_isGood = CSide.prepare(AuthErrorExceptionParsingResult::class.java, "_vtable_isGood_impl", "(JJ)Z")
      _vtable_getError = CSide.prepare(AuthErrorExceptionParsingResult::class.java, "_vtable_getError_impl", "(JJ)J")
      _vtable_getResult = CSide.prepare(AuthErrorExceptionParsingResult::class.java, "_vtable_getResult_impl", "(JJ)J")
    }
    @JvmStatic fun _vtable_destruct_impl(handle: Long, contextHandle: Long) {
  
      CSide.unref(handle)
    }
    @JvmStatic fun _vtable_isGood_impl(handle: Long, contextHandle: Long): Boolean {
  
      val concreteObject = CSide.getref(handle) as AuthErrorExceptionParsingResult
      return concreteObject.isGood
    }
    @JvmStatic fun _vtable_getError_impl(handle: Long, contextHandle: Long): Long {
  
      val concreteObject = CSide.getref(handle) as AuthErrorExceptionParsingResult
      return StringUtils.initString(concreteObject.error)
    }
    @JvmStatic fun _vtable_getResult_impl(handle: Long, contextHandle: Long): Long {
  
      val concreteObject = CSide.getref(handle) as AuthErrorExceptionParsingResult
      // The nested error is converted to its native form via _lock and handed over as a newly
      // retained handle, so the native side gets its own reference rather than sharing this
      // object's.
      return concreteObject.result._lock()._retain()
    }
  }
  abstract val isGood: Boolean
  abstract val error: String
  abstract val result: AuthErrorException
  open fun finalize() {
    CSide.vphone_autherrorexceptionparsingresult_weak_destruct(_weakSelf)
  }
}
