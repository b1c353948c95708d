/*
 * Lets a Kotlin subclass of TransportStatus act as a native TransportStatus object. _lock builds a
 * native subclass from the two prepared callbacks and records a weak pointer to it in _weakSelf.
 * Native calls come back through the static _impl methods, which look this object up by the handle
 * taken with CSide.ref.
 */
package com.ralsalix.vphone

abstract public class TransportStatus {
  public abstract fun get(): TransportStatusStatus;
  companion object {
    var _vtable_destruct: Long = CSide.prepare(TransportStatus::class.java, "_vtable_destruct_impl", "(JJ)V");
    var _vtable_get: Long = CSide.prepare(TransportStatus::class.java, "_vtable_get_impl", "(JJ)I");
    @JvmStatic
    fun _vtable_get_impl(self: Long, data: Long): Int {
      // The native side receives only the ordinal, so the order of the TransportStatusStatus
      // constants is part of the contract.
      return (CSide.getref(self) as TransportStatus).get().ordinal;
    }
    @JvmStatic
    fun _vtable_destruct_impl(self: Long, data: Long) {
        CSide.unref(self);
    }
  }
  var _weakSelf: Long = 0;
  open fun _lock(): TransportStatusFromC {
    val self = CSide.vphone_transportstatus_weak_lock(_weakSelf);
    // Zero, including the initial _weakSelf of 0, means no native object is reachable, so a new
    // subclass is created and its weak pointer is stored.
    if (self == 0L) {
      val subclass = CSide.vphone_transportstatus_subclass(CSide.ref(this), _vtable_destruct, _vtable_get);
      _weakSelf = CSide.vphone_transportstatus_weak_ptr(subclass);
      return TransportStatusFromC(subclass, false);
    }
    else {
      return TransportStatusFromC(self, false);
    }
  }
  open fun finalize() {
    CSide.vphone_transportstatus_weak_destruct(_weakSelf);
  }
}
