/*
 * Lets a Kotlin subclass act as a native auth error that carries a SIP status code and a message.
 * _lock returns a wrapper for the native object behind _weakSelf. If there is none, it creates one
 * with vphone_autherrorexception_subclass, passing a CSide reference to this object and the
 * callback handles the companion prepared. Native code then calls the _impl functions, which
 * recover the object from its handle. createFromExceptionMessage instead asks native code to parse
 * a message string.
 */
package com.ralsalix.vphone

abstract class AuthErrorException() {
  var _weakSelf = 0L
  open fun _lock(): AuthErrorExceptionFromC {
  
    val lock = CSide.vphone_autherrorexception_weak_lock(_weakSelf)
    if(lock == 0L) {
      val tempSelf = CSide.vphone_autherrorexception_subclass(CSide.ref(this), _vtable_destruct, _vtable_getSipStatusCode, _vtable_getMessage)
      _weakSelf = CSide.vphone_autherrorexception_weak_ptr(tempSelf)
      return AuthErrorExceptionFromC(tempSelf, false)
    }
    return AuthErrorExceptionFromC(lock, false)
  }
  companion object {
    var _vtable_destruct = 0L
    var _vtable_getSipStatusCode = 0L
    var _vtable_getMessage = 0L
    init {
      _vtable_destruct = CSide.prepare(AuthErrorException::class.java, "_vtable_destruct_impl", "(JJ)V")
      _vtable_getSipStatusCode = CSide.prepare(AuthErrorException::class.java, "_vtable_getSipStatusCode_impl", "(JJ)I")
      _vtable_getMessage = CSide.prepare(AuthErrorException::class.java, "_vtable_getMessage_impl", "(JJ)J")
    }
    @JvmStatic fun _vtable_destruct_impl(handle: Long, contextHandle: Long) {
  
      CSide.unref(handle)
    }
    @JvmStatic fun _vtable_getSipStatusCode_impl(handle: Long, contextHandle: Long): Int {
  
      val concreteObject = CSide.getref(handle) as AuthErrorException
      // The status crosses as its ordinal, and the wrapper maps it back through
      // SipStatusCode.values(), so both sides must keep the same constant order.
      return concreteObject.sipStatusCode.ordinal
    }
    @JvmStatic fun _vtable_getMessage_impl(handle: Long, contextHandle: Long): Long {
  
      val concreteObject = CSide.getref(handle) as AuthErrorException
      return StringUtils.initString(concreteObject.message)
    }
    @JvmStatic fun createFromExceptionMessage(arg: String): AuthErrorExceptionParsingResult {
      val result = CSide.vphone_autherrorexception_create_from_exception_message(StringUtils.initString(arg))
      return AuthErrorExceptionParsingResultFromC(result, false)
    }
  }
  abstract val sipStatusCode: SipStatusCode
  abstract val message: String
  open fun finalize() {
    CSide.vphone_autherrorexception_weak_destruct(_weakSelf)
  }
}
