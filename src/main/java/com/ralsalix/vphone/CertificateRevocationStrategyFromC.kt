/*
 * Wraps a native strategy handle and forwards each call to the matching
 * vphone_certificaterevocationstrategy function, converting the enum by ordinal and wrapping
 * returned handles unretained.
 */
package com.ralsalix.vphone

class CertificateRevocationStrategyFromC(ref: Long, retain: Boolean):
    CertificateRevocationStrategy() {
  /**
   * With retain false the wrapper adopts the caller's reference, and finalize releases it through
   * destruct.
   */
  var _self = if (retain) CSide.vphone_certificaterevocationstrategy_retain(ref) else ref

  /**
   * The object is already native, so _lock returns itself instead of building a Kotlin-backed
   * subclass.
   */
  override fun _lock() = this
  fun _retain() = CSide.vphone_certificaterevocationstrategy_retain(_self)

 /**
  * Every call builds a new wrapper around the returned handle, even when that handle is the same
  * as this one.
  */
 override fun allowConnectionWhenValidationIsUnavailable(allow_connection_when_validation_is_unavailable: Boolean): CertificateRevocationStrategy {
    val d = CSide.vphone_certificaterevocationstrategy_allow_connection_when_validation_is_unavailable(this._lock()._self, allow_connection_when_validation_is_unavailable)
    return CertificateRevocationStrategyFromC(d!!, false)
  }

  override fun finalize() {
    CSide.vphone_certificaterevocationstrategy_destruct(this._lock()._self)
  }

 override fun getValidationMethod(): ValidationMethod {
    val d = CSide.vphone_certificaterevocationstrategy_get_validation_method(this._lock()._self)
    return ValidationMethod.values()[(d)]
  }

 override fun isConnectionAllowedWhenValidationIsUnavailable(): Boolean {
    val d = CSide.vphone_certificaterevocationstrategy_is_connection_allowed_when_validation_is_unavailable(this._lock()._self)
    return d
  }

 override fun setValidationMethod(method: com.ralsalix.vphone.ValidationMethod): CertificateRevocationStrategy {
    val d = CSide.vphone_certificaterevocationstrategy_set_validation_method(this._lock()._self, ((method).ordinal).toInt())
    return CertificateRevocationStrategyFromC(d!!, false)
  }

  companion object
}
