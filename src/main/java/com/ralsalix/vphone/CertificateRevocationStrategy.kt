/*
 * Bridges a revocation-check policy between Kotlin and native code in both directions: a Kotlin
 * subclass can be handed to native code, and create wraps a natively built strategy. The
 * companion's init registers one static impl method per operation with CSide.prepare and stores
 * each returned Long. _lock passes those values and a CSide.ref handle to this object when it
 * builds the native subclass. Native code calls the impl methods with that handle, and
 * CSide.getref turns it back into this object.
 */
package com.ralsalix.vphone

import kotlin.jvm.JvmStatic

abstract class CertificateRevocationStrategy {
  abstract fun allowConnectionWhenValidationIsUnavailable(allow_connection_when_validation_is_unavailable: Boolean): CertificateRevocationStrategy
  abstract fun getValidationMethod(): ValidationMethod
  abstract fun isConnectionAllowedWhenValidationIsUnavailable(): Boolean
  abstract fun setValidationMethod(method: ValidationMethod): CertificateRevocationStrategy

  /**
   * Stays 0 until the first _lock, and finalize passes it to weak_destruct either way.
   */
  var _weakSelf = 0L

  companion object {
    var _vtable_destruct = 0L
    var _vtable_setValidationMethod = 0L
    var _vtable_getValidationMethod = 0L
    var _vtable_allowConnectionWhenValidationIsUnavailable = 0L
    var _vtable_isConnectionAllowedWhenValidationIsUnavailable = 0L
    init {
      CSide.prepare(
          CertificateRevocationStrategy::class.java, "_vtable_destruct_impl",
          "(JJ)V").also { _vtable_destruct = it }
      CSide.prepare(
          CertificateRevocationStrategy::class.java,
          "_vtable_setValidationMethod_impl", "(JJI)J").also {
          _vtable_setValidationMethod = it }
      CSide.prepare(
          CertificateRevocationStrategy::class.java,
          "_vtable_getValidationMethod_impl", "(JJ)I").also {
          _vtable_getValidationMethod = it }
      CSide.prepare(
          CertificateRevocationStrategy::class.java,
          "_vtable_allowConnectionWhenValidationIsUnavailable_impl",
          "(JJZ)J").also {
          _vtable_allowConnectionWhenValidationIsUnavailable = it }
      CSide.prepare(
          CertificateRevocationStrategy::class.java,
          "_vtable_isConnectionAllowedWhenValidationIsUnavailable_impl",
          "(JJ)Z").also {
          _vtable_isConnectionAllowedWhenValidationIsUnavailable = it }
    }
    @JvmStatic
    fun _vtable_destruct_impl(ref: Long, extra: Long) =
        CSide.unref(ref)
    /**
     * method is an enum ordinal, so ValidationMethod.values() must keep the native order, and an
     * index out of range throws. The result is retained once more so its handle outlives the
     * temporary wrapper, whose finalize calls destruct.
     */
    @JvmStatic
    fun _vtable_setValidationMethod_impl(ref: Long, extra: Long,
        method: Int): Long =
        (CSide.getref(ref) as CertificateRevocationStrategy)
        .setValidationMethod(ValidationMethod.values()[(method)]).let{it._lock()._retain()}
    @JvmStatic
    fun _vtable_getValidationMethod_impl(ref: Long, extra: Long): Int =
        (CSide.getref(ref) as CertificateRevocationStrategy)
        .getValidationMethod().let{it.ordinal}
    @JvmStatic
    fun _vtable_allowConnectionWhenValidationIsUnavailable_impl(ref: Long,
        extra: Long, allow_connection_when_validation_is_unavailable:
        Boolean): Long =
        (CSide.getref(ref) as CertificateRevocationStrategy).allowConnectionWhenValidationIsUnavailable(allow_connection_when_validation_is_unavailable).let{it._lock()._retain()}
    @JvmStatic
    fun _vtable_isConnectionAllowedWhenValidationIsUnavailable_impl(ref: Long,
        extra: Long): Boolean =
        (CSide.getref(ref) as
            CertificateRevocationStrategy).isConnectionAllowedWhenValidationIsUnavailable()
    /**
     * The wrapper adopts the returned reference without retaining it, and a null handle fails at
     * !!.
     */
    @JvmStatic
    fun create(): CertificateRevocationStrategy {
      val s = CSide.vphone_certificaterevocationstrategy_create()
      return CertificateRevocationStrategyFromC(s!!, false)
    }
  }

  /**
   * A weak pointer that still locks is wrapped as it is. Otherwise a new native subclass is built
   * from this object's reference and the five vtable values, and its weak pointer is kept for
   * later calls.
   */
  open fun _lock(): CertificateRevocationStrategyFromC {
    var self = CSide.vphone_certificaterevocationstrategy_weak_lock(_weakSelf)
    if (self != 0L) return CertificateRevocationStrategyFromC(self, false)
    self = CSide.vphone_certificaterevocationstrategy_subclass(
        CSide.ref(this), _vtable_destruct, _vtable_setValidationMethod,
        _vtable_getValidationMethod,
        _vtable_allowConnectionWhenValidationIsUnavailable,
        _vtable_isConnectionAllowedWhenValidationIsUnavailable)
    _weakSelf = CSide.vphone_certificaterevocationstrategy_weak_ptr(self)
    return CertificateRevocationStrategyFromC(self!!, false)
  }

  open fun finalize() =
      CSide.vphone_certificaterevocationstrategy_weak_destruct(_weakSelf)
}
