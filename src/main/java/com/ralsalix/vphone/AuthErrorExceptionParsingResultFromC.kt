/*
 * Wraps a native parsing-result handle, retaining it first when retain is true. Each property read
 * is forwarded to native code, and the string and the nested error are converted on the way.
 */
package com.ralsalix.vphone

class AuthErrorExceptionParsingResultFromC(self: Long, retain: Boolean) : AuthErrorExceptionParsingResult() {
  var _self = if(retain) CSide.vphone_autherrorexceptionparsingresult_retain(self) else self
  companion object {
  }
  override fun _lock(): AuthErrorExceptionParsingResultFromC {
  
    return this
  }
  fun _retain(): Long {
    return CSide.vphone_autherrorexceptionparsingresult_retain(_self)
  }
  override val isGood: Boolean
  get() {
    val result = CSide.vphone_autherrorexceptionparsingresult_is_good(_lock()._self)
    return result
  }
  override val error: String
  get() {
    val result = CSide.vphone_autherrorexceptionparsingresult_get_error(_lock()._self)
    return StringUtils.c_str(result, true)
  }
  override val result: AuthErrorException
  get() {
    val result = CSide.vphone_autherrorexceptionparsingresult_get_result(_lock()._self)
    // With retain false, the wrapper takes over the handle returned by the getter and destructs it
    // when finalized.
    return AuthErrorExceptionFromC(result, false)
  }
  override fun finalize() {
    CSide.vphone_autherrorexceptionparsingresult_destruct(_lock()._self)
  }
}
