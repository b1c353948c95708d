/*
 * Bridges a hostname-to-binary-list lookup between Kotlin and native code. Kotlin subclasses
 * implement get. _lock registers such an object with the native side through two vtable callbacks.
 * Native calls then arrive in the static _impl methods, which find the Kotlin object again from
 * its handle.
 */
package com.ralsalix.vphone

abstract class PublicKeyPinningStorage {
	/**
	 * Native weak handle for this object; it stays 0 until the first _lock call creates the native
	 * counterpart.
	 */
	var _weakSelf = 0L

	abstract fun get(hostname: String): List<WrappedBinary>

	companion object {
		@JvmStatic
		fun acceptAny(): List<WrappedBinary> {
			return ListWrappedBinaryUtils.at(CSide.vphone_publickeypinningstorage_accept_any(), true)
		}

		var _vtable_destruct = CSide.prepare(PublicKeyPinningStorage::class.java, "_vtable_destruct_impl", "(JJ)V")
		@JvmStatic
		fun _vtable_destruct_impl(handle: Long, vtable: Long) {
			CSide.unref(handle)
		}
		var _vtable_get = CSide.prepare(PublicKeyPinningStorage::class.java, "_vtable_get_impl", "(JJJ)J")
		@JvmStatic
		fun _vtable_get_impl(handle: Long, vtable: Long, hostname_: Long): Long {
			val _self = CSide.getref(handle) as PublicKeyPinningStorage
			val hostname = StringUtils.c_str(hostname_, false)
			return ListWrappedBinaryUtils.initList(_self.get(hostname))
		}
	}

	open fun _lock(): PublicKeyPinningStorageFromC {
		// A 0 result means no native counterpart can be reached, so a new one is built around a
		// reference to this object. Otherwise the existing handle is wrapped.
		val self_ = CSide.vphone_publickeypinningstorage_weak_lock(_weakSelf)
		if (self_ == 0L) {
			val self = CSide.vphone_publickeypinningstorage_subclass(
				CSide.ref(this),
				_vtable_destruct,
				_vtable_get
			)
			_weakSelf = CSide.vphone_publickeypinningstorage_weak_ptr(self)
			return PublicKeyPinningStorageFromC(self, false)
		}
		return PublicKeyPinningStorageFromC(self_, false)
	}

	open fun finalize() {
		CSide.vphone_publickeypinningstorage_weak_destruct(_weakSelf)
	}
}
