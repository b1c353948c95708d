/*
 * Lets a Kotlin function from OpaqueValue to OpaqueValue be passed to native code. _lock creates
 * or reuses a native object that holds a reference to this instance plus the destruct and call
 * callbacks. Native calls arrive in _vtable_call_impl, which wraps the argument handle with a
 * retain, runs call and returns a retained handle to the result.
 */
package com.ralsalix.vphone

abstract class OpaqueValueProxyAccess() {
	var _weakSelf: Long = 0

	abstract fun call(value: OpaqueValue): OpaqueValue

	open fun finalize() {
		CSide.vphone_opaquevalueproxyaccess_weak_destruct(_weakSelf);
	}

	// Reuses the live native object if there is one, otherwise creates a native subclass bound to this instance
	open fun _lock(): OpaqueValueProxyAccessFromC {
		var selfHandle = CSide.vphone_opaquevalueproxyaccess_weak_lock(this._weakSelf)
		if (selfHandle == 0L) {
			selfHandle = CSide.vphone_opaquevalueproxyaccess_subclass(
					CSide.ref(this),
					OpaqueValueProxyAccess._vtable_destruct,
					OpaqueValueProxyAccess._vtable_call
					)
			this._weakSelf = CSide.vphone_opaquevalueproxyaccess_weak_ptr(selfHandle)
			return OpaqueValueProxyAccessFromC(selfHandle, false)
		} else {
			return OpaqueValueProxyAccessFromC(selfHandle, false)
		}
	}

	companion object {
		var _vtable_destruct: Long = CSide.prepare(OpaqueValueProxyAccess::class.java, "_vtable_destruct_impl", "(JJ)V")
		var _vtable_call: Long = CSide.prepare(OpaqueValueProxyAccess::class.java, "_vtable_call_impl", "(JJJ)J")

		@JvmStatic
		fun _vtable_destruct_impl(self: Long, extra: Long) {
			// Drops the reference that _lock handed to the native subclass through CSide.ref.
			CSide.unref(self)
		}

		@JvmStatic
		fun _vtable_call_impl(self: Long, extra: Long, access: Long): Long {
			val locked = CSide.getref(self) as OpaqueValueProxyAccess
			val lockedAccess = OpaqueValueFromC(access, true)
			val ret = locked.call(lockedAccess)
			return ret._lock()._retain()
		}
	}
}
