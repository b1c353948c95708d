/*
 * Bridges a Kotlin proxy object to a native counterpart. Subclasses implement the four access
 * methods. _lock turns the instance into a native handle, registering a reference to this object,
 * its queue's handle and the companion's callback pointers. Native code calls back through the
 * static _impl functions, which recover the Kotlin object, wrap incoming handles and hand results
 * back. Later _lock calls reuse the native object through the weak pointer in _weakSelf, which
 * finalize releases.
 */
package com.ralsalix.vphone

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class OpaqueValueProxy(var _queue: AsyncQueue?) {
	/**
	 * Weak pointer to the native object built by _lock; it starts at 0, and whenever weak_lock
	 * yields 0 for it, _lock builds a new native object.
	 */
	var _weakSelf: Long = 0

	abstract suspend fun accessAsync(access: OpaqueValueProxyAsyncAccess): OpaqueValue
	abstract fun accessThreadSafe(access: OpaqueValueProxyAccess): OpaqueValue
	abstract fun accessThreadUnsafe(access: OpaqueValueProxyAccess): OpaqueValue
	abstract fun post(access: OpaqueValueProxyAccess): Unit

	open fun finalize() {
		CSide.vphone_opaquevalueproxy_weak_destruct(_weakSelf);
	}

	// Reuses the live native object if there is one, otherwise creates a native subclass bound to this instance
	open fun _lock(): OpaqueValueProxyFromC {
		var selfHandle = CSide.vphone_opaquevalueproxy_weak_lock(this._weakSelf)
		if (selfHandle == 0L) {
			// _queue must be non-null here, because the !! dereference throws otherwise.
			selfHandle = CSide.vphone_opaquevalueproxy_subclass(
					this._queue!!._lock()._self,
					CSide.ref(this),
					OpaqueValueProxy._vtable_destruct,
					OpaqueValueProxy._vtable_accessThreadSafe,
					OpaqueValueProxy._vtable_accessAsync,
					OpaqueValueProxy._vtable_accessThreadUnsafe,
					OpaqueValueProxy._vtable_post
					)
			this._weakSelf = CSide.vphone_opaquevalueproxy_weak_ptr(selfHandle)
			return OpaqueValueProxyFromC(selfHandle, false)
		} else {
			return OpaqueValueProxyFromC(selfHandle, false)
		}
	}

	companion object {
		/**
		 * Each descriptor matches the Long parameters and return type of its _impl function below.
		 */
		var _vtable_destruct: Long = CSide.prepare(OpaqueValueProxy::class.java, "_vtable_destruct_impl", "(JJ)V")
		var _vtable_accessThreadSafe: Long = CSide.prepare(OpaqueValueProxy::class.java, "_vtable_accessThreadSafe_impl", "(JJJ)J")
		var _vtable_accessAsync: Long = CSide.prepare(OpaqueValueProxy::class.java, "_vtable_accessAsync_impl", "(JJJJJ)V")
		var _vtable_accessThreadUnsafe: Long = CSide.prepare(OpaqueValueProxy::class.java, "_vtable_accessThreadUnsafe_impl", "(JJJ)J")
		var _vtable_post: Long = CSide.prepare(OpaqueValueProxy::class.java, "_vtable_post_impl", "(JJJ)V")

		@JvmStatic
		fun _vtable_destruct_impl(self: Long, extra: Long) {
			CSide.unref(self)
		}

		@JvmStatic
		fun _vtable_accessThreadSafe_impl(self: Long, extra: Long, access: Long): Long {
			val locked = CSide.getref(self) as OpaqueValueProxy
			val lockedAccess = OpaqueValueProxyAccessFromC(access, true)
			val ret = locked.accessThreadSafe(lockedAccess)
			// The result is retained before it is returned, so the native caller gets its own
			// reference.
			return ret._lock()._retain()
		}

		@JvmStatic
		fun _vtable_accessAsync_impl(self: Long, extra: Long, asyncAccess: Long, cbExtra: Long, cb: Long) {
			val locked = CSide.getref(self) as OpaqueValueProxy
			val lockedAccess = OpaqueValueProxyAsyncAccessFromC(asyncAccess, true)
			// This returns at once, and the access runs in a coroutine. Later, cb gets either 0
			// for the string plus the result handle, or the exception text plus 0.
			GlobalScope.launch {
				try {
					val ret = locked!!.accessAsync(lockedAccess)
					CSide.call_void_any_string_OpaqueValue(cb, cbExtra, 0, ret._lock()._self)
				} catch (e: Exception) {
					CSide.call_void_any_string_OpaqueValue(cb, cbExtra, StringUtils.initString(e.toString()), 0L)
				}
			}
		}

		@JvmStatic
		fun _vtable_accessThreadUnsafe_impl(self: Long, extra: Long, access: Long): Long {
			val locked = CSide.getref(self) as OpaqueValueProxy
			val lockedAccess = OpaqueValueProxyAccessFromC(access, true)
			val ret = locked.accessThreadUnsafe(lockedAccess)
			return ret._lock()._retain()
		}

		@JvmStatic
		fun _vtable_post_impl(self: Long, extra: Long, access: Long) {
			val locked = CSide.getref(self) as OpaqueValueProxy
			val lockedAccess = OpaqueValueProxyAccessFromC(access, true)
			locked.post(lockedAccess)
		}
	}
}
