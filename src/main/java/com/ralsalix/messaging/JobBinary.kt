/*
 * Lets a Kotlin object serve as a native binary job. A subclass reports done and supplies the byte
 * result. _lock registers it through a vtable of static _impl callbacks and keeps only a weak
 * pointer in _weakSelf. Native code calls back through those methods, which resolve ref to the
 * JobBinary and forward to it.
 */
package com.ralsalix.messaging

abstract class JobBinary {
  var _weakSelf: Long = 0

  // Returns the native peer, creating a native subclass bound to this object when no live one exists.
  open fun _lock(): JobBinaryFromC {
    var lock = CSide.messaging_jobbinary_weak_lock(_weakSelf)
    if (lock == 0L) {
      val _strongSelf = CSide.messaging_jobbinary_subclass(
          CSide.ref(this),
          _vtable_destruct,
          _vtable_stopObservation,
          _vtable_done,
          _vtable_get
      )
      _weakSelf = CSide.messaging_jobbinary_weak_ptr(_strongSelf)
      return JobBinaryFromC(_strongSelf, false)
    }
    return JobBinaryFromC(lock, false)
  }

  open fun finalize() {
    CSide.messaging_jobbinary_weak_destruct(_weakSelf)
  }
  abstract fun done(): Boolean
  abstract fun get(): ByteArray
  abstract fun stopObservation()
  companion object {
    var _vtable_destruct: Long
    var _vtable_stopObservation: Long
    var _vtable_done: Long
    var _vtable_get: Long
    init {
      _vtable_destruct = CSide.prepare(JobBinary::class.java, "_vtable_destruct_impl", "(JJ)V")
      _vtable_stopObservation = CSide.prepare(JobBinary::class.java, "_vtable_stopObservation_impl", "(JJ)V")
      _vtable_done = CSide.prepare(JobBinary::class.java, "_vtable_done_impl", "(JJ)Z")
      // get returns a native handle made by BinaryUtils.initBinary, so its descriptor ends in J,
      // not an array type.
      _vtable_get = CSide.prepare(JobBinary::class.java, "_vtable_get_impl", "(JJ)J")
    }
    @JvmStatic
    fun _vtable_destruct_impl(ref: Long, ctx: Long) {
      CSide.unref(ref)
    }
    @JvmStatic
    fun _vtable_stopObservation_impl(ref: Long, ctx: Long) {
      (CSide.getref(ref) as JobBinary).stopObservation()    }
    @JvmStatic
    fun _vtable_done_impl(ref: Long, ctx: Long): Boolean {
      // The result travels as a JNI boolean, matching the Z in its descriptor.
      return ((CSide.getref(ref) as JobBinary).done())
    }
    @JvmStatic
    fun _vtable_get_impl(ref: Long, ctx: Long): Long {
      return BinaryUtils.initBinary((CSide.getref(ref) as JobBinary).get())
    }
  }
}
