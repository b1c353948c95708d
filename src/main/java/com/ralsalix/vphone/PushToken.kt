/*
 * Describes a push token with a provider, a value and a dev flag, which can be implemented in
 * Kotlin or come from native code. Each setter returns a PushToken. The first _lock call on a
 * Kotlin implementation registers it natively with seven callbacks. Native calls then land in the
 * static _impl methods, which look up the Kotlin object by handle, call the matching member and
 * convert the result. create returns a native-backed instance.
 */
package com.ralsalix.vphone

abstract class PushToken {
	var _weakSelf = 0L
	abstract val provider: String
	abstract val value: String
	abstract val isDev: Boolean

	abstract fun setProvider(provider: String): PushToken
	abstract fun setValue(value: String): PushToken
	abstract fun setDev(dev: Boolean): PushToken

	companion object {
		@JvmStatic
		fun create(): PushToken {
			// The created handle is stored as is, because retain is false.
			return PushTokenFromC(CSide.vphone_pushtoken_create(), false)
		}

		var _vtable_destruct = CSide.prepare(PushToken::class.java, "_vtable_destruct_impl", "(JJ)V")
		@JvmStatic
		fun _vtable_destruct_impl(handle: Long, vtable: Long) {
			CSide.unref(handle)
		}
		var _vtable_getProvider = CSide.prepare(PushToken::class.java, "_vtable_getProvider_impl", "(JJ)J")
		@JvmStatic
		fun _vtable_getProvider_impl(handle: Long, vtable: Long): Long {
			val _self = CSide.getref(handle) as PushToken
			// The callback returns the handle that StringUtils.initString builds, not the Kotlin
			// String itself.
			return StringUtils.initString(_self.provider)
		}
		var _vtable_getValue = CSide.prepare(PushToken::class.java, "_vtable_getValue_impl", "(JJ)J")
		@JvmStatic
		fun _vtable_getValue_impl(handle: Long, vtable: Long): Long {
			val _self = CSide.getref(handle) as PushToken
			return StringUtils.initString(_self.value)
		}
		var _vtable_isDev = CSide.prepare(PushToken::class.java, "_vtable_isDev_impl", "(JJ)Z")
		@JvmStatic
		fun _vtable_isDev_impl(handle: Long, vtable: Long): Boolean {
			val _self = CSide.getref(handle) as PushToken
			return _self.isDev
		}
		var _vtable_setProvider = CSide.prepare(PushToken::class.java, "_vtable_setProvider_impl", "(JJJ)J")
		@JvmStatic
		fun _vtable_setProvider_impl(handle: Long, vtable: Long, provider_: Long): Long {
			val _self = CSide.getref(handle) as PushToken
			// Incoming native strings are read with c_str and flag false, while the FromC getters
			// pass true.
			val provider = StringUtils.c_str(provider_, false)
			// The returned token may be a Kotlin subclass or a FromC wrapper, and _lock yields a
			// FromC in either case. _retain then hands back a retained handle rather than the
			// wrapper's own _self.
			return _self.setProvider(provider)._lock()._retain()
		}
		var _vtable_setValue = CSide.prepare(PushToken::class.java, "_vtable_setValue_impl", "(JJJ)J")
		@JvmStatic
		fun _vtable_setValue_impl(handle: Long, vtable: Long, value_: Long): Long {
			val _self = CSide.getref(handle) as PushToken
			val value = StringUtils.c_str(value_, false)
			return _self.setValue(value)._lock()._retain()
		}
		var _vtable_setDev = CSide.prepare(PushToken::class.java, "_vtable_setDev_impl", "(JJZ)J")
		@JvmStatic
		fun _vtable_setDev_impl(handle: Long, vtable: Long, dev: Boolean): Long {
			val _self = CSide.getref(handle) as PushToken
			return _self.setDev(dev)._lock()._retain()
		}
	}

	open fun _lock(): PushTokenFromC {
		// Each call first tries the stored weak handle. Only a 0 result creates a new native
		// subclass, whose weak pointer replaces _weakSelf, so later calls reuse that object while
		// it can be locked.
		val self_ = CSide.vphone_pushtoken_weak_lock(_weakSelf)
		if (self_ == 0L) {
			val self = CSide.vphone_pushtoken_subclass(
				CSide.ref(this),
				_vtable_destruct,
				_vtable_getProvider,
				_vtable_getValue,
				_vtable_isDev,
				_vtable_setProvider,
				_vtable_setValue,
				_vtable_setDev
			)
			_weakSelf = CSide.vphone_pushtoken_weak_ptr(self)
			return PushTokenFromC(self, false)
		}
		return PushTokenFromC(self_, false)
	}

	open fun finalize() {
		CSide.vphone_pushtoken_weak_destruct(_weakSelf)
	}
}
