/*
 * Wraps a native handle as a PublicKeyPinningStorage. Each call passes _self straight to the
 * matching native function, and _lock returns this instead of building a subclass.
 */
package com.ralsalix.vphone

class PublicKeyPinningStorageFromC : PublicKeyPinningStorage {
	var _self = 0L

	/**
	 * With retain false the wrapper stores the handle as given; with true it stores the result of
	 * the native retain call.
	 */
	constructor(self: Long, retain: Boolean) : super() {
		if (retain) {
			_self = CSide.vphone_publickeypinningstorage_retain(self)
		} else {
			_self = self
		}
	}

	fun _retain(): Long {
		return CSide.vphone_publickeypinningstorage_retain(_self)
	}

	override fun finalize() {
		CSide.vphone_publickeypinningstorage_destruct(_lock()._self)
	}

	override fun get(hostname: String): List<WrappedBinary> {
		return ListWrappedBinaryUtils.at(CSide.vphone_publickeypinningstorage_get(_lock()._self, StringUtils.initString(hostname)), true)
	}

	override fun _lock(): PublicKeyPinningStorageFromC {
		return this
	}

	companion object {
	}
}
