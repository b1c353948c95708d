/*
 * Wraps a native auth error handle, retaining it first when retain is true. The status code and
 * message are read from native code on each access.
 */
package com.ralsalix.vphone

class AuthErrorExceptionFromC(self: Long, retain: Boolean) : AuthErrorException() {
  var _self = if(retain) CSide.vphone_autherrorexception_retain(self) else self
  companion object {
  }
  override fun _lock(): AuthErrorExceptionFromC {
  
    return this
  }
  fun _retain(): Long {
    return CSide.vphone_autherrorexception_retain(_self)
  }
  override val sipStatusCode: SipStatusCode
  get() {
    val result = CSide.vphone_autherrorexception_get_sip_status_code(_lock()._self)
    // An index outside SipStatusCode's constants throws ArrayIndexOutOfBoundsException.
    return SipStatusCode.values()[result]
  }
  override val message: String
  get() {
    val result = CSide.vphone_autherrorexception_get_message(_lock()._self)
    return StringUtils.c_str(result, true)
  }
  override fun finalize() {
    CSide.vphone_autherrorexception_destruct(_lock()._self)
  }
}
