/*
 * Base for rectangles written in Kotlin that native code can call back into. _lock registers the
 * object natively with destruct and set callbacks and keeps a weak handle, so later calls reuse
 * that native object. Each callback finds the Kotlin object from ptr and dispatches to it.
 */
package com.ralsalix.vcore

abstract class SharedRect {
	companion object {
		@JvmStatic
		fun _vtable_destruct_impl(ptr: Long, extra: Long) {
			// Drops the reference taken by CSide.ref(this) in _lock.
			CSide.unref(ptr)
		}
		var _vtable_destruct = CSide.prepare(SharedRect::class.java, "_vtable_destruct_impl", "(JJ)V")
		@JvmStatic
		fun _vtable_set_impl(ptr: Long, extra: Long, left: Int, top: Int, right: Int, bottom: Int) {
			(CSide.getref(ptr) as SharedRect).set(left, top, right, bottom)
		}
		var _vtable_set = CSide.prepare(SharedRect::class.java, "_vtable_set_impl", "(JJIIII)V")
		@JvmStatic
		fun create(): SharedRect {
			return SharedRectFromC(CSide.vcore_sharedrect_create(), false)
		}
	}
	var _weakSelf: Long = 0
	open fun _lock(): SharedRectFromC {
		var result = CSide.vcore_sharedrect_weak_lock(this._weakSelf)
		// A result of 0 means there is no live native object, so one is built from ref(this) and
		// the callbacks, and its weak handle is stored.
		if (result == 0L) {
			result = CSide.vcore_sharedrect_subclass(CSide.ref(this), SharedRect._vtable_destruct, SharedRect._vtable_set)
			this._weakSelf = CSide.vcore_sharedrect_weak_ptr(result)
			return SharedRectFromC(result, false)
		} else {
			return SharedRectFromC(result, false)
		}
	}
	open fun finalize() {
		CSide.vcore_sharedrect_weak_destruct(this._weakSelf)
	}
	abstract fun set(left: Int, top: Int, right: Int, bottom: Int)
}
