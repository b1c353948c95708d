/*
 * Suspending counterpart of OpaqueValueProxyAccess, exposing a call from OpaqueValue to
 * OpaqueValue to native code. _lock creates or reuses a native object bound to this instance, its
 * queue's handle and the destruct and call callbacks, and keeps only a weak pointer in _weakSelf.
 * When native code calls, _vtable_call_impl wraps the argument with a retain, starts a coroutine
 * and returns without waiting.
 */
package com.ralsalix.vphone

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class OpaqueValueProxyAsyncAccess(var _queue: AsyncQueue?) {
	var _weakSelf: Long = 0

	abstract suspend fun call(value: OpaqueValue): OpaqueValue

	open fun finalize() {
		CSide.vphone_opaquevalueproxyasyncaccess_weak_destruct(_weakSelf);
	}

	// Reuses the live native object if there is one, otherwise creates a native subclass bound to this instance
	open fun _lock(): OpaqueValueProxyAsyncAccessFromC {
		var selfHandle = CSide.vphone_opaquevalueproxyasyncaccess_weak_lock(this._weakSelf)
		if (selfHandle == 0L) {
			// _queue must be non-null before the first _lock, since it is dereferenced with !!.
			selfHandle = CSide.vphone_opaquevalueproxyasyncaccess_subclass(
					this._queue!!._lock()._self,
					CSide.ref(this),
					OpaqueValueProxyAsyncAccess._vtable_destruct,
					OpaqueValueProxyAsyncAccess._vtable_call
					)
			this._weakSelf = CSide.vphone_opaquevalueproxyasyncaccess_weak_ptr(selfHandle)
			return OpaqueValueProxyAsyncAccessFromC(selfHandle, false)
		} else {
			return OpaqueValueProxyAsyncAccessFromC(selfHandle, false)
		}
	}

	companion object {
		var _vtable_destruct: Long = CSide.prepare(OpaqueValueProxyAsyncAccess::class.java, "_vtable_destruct_impl", "(JJ)V")
		var _vtable_call: Long = CSide.prepare(OpaqueValueProxyAsyncAccess::class.java, "_vtable_call_impl", "(JJJJJ)V")

		@JvmStatic
		fun _vtable_destruct_impl(self: Long, extra: Long) {
			CSide.unref(self)
		}

		@JvmStatic
		fun _vtable_call_impl(self: Long, extra: Long, access: Long, cbExtra: Long, cb: Long) {
			val locked = CSide.getref(self) as OpaqueValueProxyAsyncAccess
			val lockedAccess = OpaqueValueFromC(access, true)
			// The result goes back through cb with cbExtra: on success 0 for the string plus the
			// result handle, and on an exception its text plus a 0 handle.
			GlobalScope.launch {
				try {
					val ret = locked!!.call(lockedAccess)
					CSide.call_void_any_string_OpaqueValue(cb, cbExtra, 0, ret._lock()._self)
				} catch (e: Exception) {
					CSide.call_void_any_string_OpaqueValue(cb, cbExtra, StringUtils.initString(e.toString()), 0L)
				}
			}
		}
	}
}
