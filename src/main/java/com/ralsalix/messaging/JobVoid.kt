/*
 * Lets a Kotlin object serve as a native job with no result value, only done and stopObservation.
 * _lock registers it through a vtable of three static _impl callbacks and keeps only a weak
 * pointer in _weakSelf. Native calls resolve ref back to the JobVoid and forward to it.
 */
package com.ralsalix.messaging

abstract class JobVoid {
  var _weakSelf: Long = 0

  // Returns the native peer, creating a native subclass bound to this object when no live one exists.
  open fun _lock(): JobVoidFromC {
    var lock = CSide.messaging_jobvoid_weak_lock(_weakSelf)
    if (lock == 0L) {
      val _strongSelf = CSide.messaging_jobvoid_subclass(
          CSide.ref(this),
          _vtable_destruct,
          _vtable_stopObservation,
          _vtable_done
      )
      _weakSelf = CSide.messaging_jobvoid_weak_ptr(_strongSelf)
      return JobVoidFromC(_strongSelf, false)
    }
    return JobVoidFromC(lock, false)
  }

  open fun finalize() {
    CSide.messaging_jobvoid_weak_destruct(_weakSelf)
  }
  abstract fun done(): Boolean
  abstract fun stopObservation()
  companion object {
    var _vtable_destruct: Long
    var _vtable_stopObservation: Long
    var _vtable_done: Long
    init {
      _vtable_destruct = CSide.prepare(JobVoid::class.java, "_vtable_destruct_impl", "(JJ)V")
      _vtable_stopObservation = CSide.prepare(JobVoid::class.java, "_vtable_stopObservation_impl", "(JJ)V")
      // Its descriptor must stay (JJ)Z to match the Boolean result of _vtable_done_impl.
      _vtable_done = CSide.prepare(JobVoid::class.java, "_vtable_done_impl", "(JJ)Z")
    }
    @JvmStatic
    fun _vtable_destruct_impl(ref: Long, ctx: Long) {
      CSide.unref(ref)
    }
    @JvmStatic
    fun _vtable_stopObservation_impl(ref: Long, ctx: Long) {
      (CSide.getref(ref) as JobVoid).stopObservation()    }
    @JvmStatic
    fun _vtable_done_impl(ref: Long, ctx: Long): Boolean {
      return ((CSide.getref(ref) as JobVoid).done())
    }
  }
}
