/*
 * Bridges SRTP ciphers between Kotlin and native code in both directions. A Kotlin subclass
 * supplies cipherName, and _lock wraps it in a native subclass whose vtable entries call the
 * companion's _impl functions. _weakSelf lets repeated _lock calls reuse that native object while
 * it lives. get and listSupported go the other way and wrap native handles.
 */
package com.ralsalix.vphone

abstract class SrtpCipher {
	abstract val cipherName: String
	
	/**
	 * This is zero until the first _lock call. After that it holds the weak pointer that later
	 * _lock calls try to upgrade.
	 */
	var _weakSelf: Long = 0
	// Returns a native handle, creating the native subclass on first use
	open fun _lock(): SrtpCipherFromC {
		val weak = CSide.vphone_srtpcipher_weak_lock(_weakSelf)
		// A zero result means there is no live native object, either because none was made yet or
		// because it is already gone, so a new one is built.
		if(weak==0L) {
			val ptr = CSide.vphone_srtpcipher_subclass(
				CSide.ref(this),
				_vtable_destruct,
				_vtable_getCipherName,
			)
			_weakSelf = CSide.vphone_srtpcipher_weak_ptr(ptr)
			return SrtpCipherFromC(ptr, false)
		} else {
			return SrtpCipherFromC(weak, false)
		}
	}
	open fun finalize() {
		CSide.vphone_srtpcipher_weak_destruct(_weakSelf)
	}
	
	companion object {
		@JvmStatic
		fun get(cipher: String): SrtpCipher {
			val _return: Long = CSide.vphone_srtpcipher_get(StringUtils.initString(cipher))
			// The wrapper is created with retain false, so no extra retain is taken on the
			// returned handle.
			val _retrun_instance: SrtpCipher = SrtpCipherFromC(_return, false)
			return _retrun_instance
		}
		@JvmStatic
		fun listSupported(): List<SrtpCipher> {
			val _return: Long = CSide.vphone_srtpcipher_list_supported()
			val _return_instance = ListSrtpCipherUtils.at(_return, true)
			return _return_instance
		}
		
		var _vtable_destruct: Long = CSide.prepare(SrtpCipher::class.java, "_vtable_destruct_impl", "(JJ)V")
		@JvmStatic
		fun _vtable_destruct_impl(ref: Long, _outError: Long) {
			CSide.unref(ref)
		}
		var _vtable_getCipherName: Long = CSide.prepare(SrtpCipher::class.java, "_vtable_getCipherName_impl", "(JJ)J")
		@JvmStatic
		fun _vtable_getCipherName_impl(ref: Long, _outError: Long): Long {
			// ref is the handle that CSide.ref produced in _lock, so it resolves back to the
			// Kotlin object.
			val me = CSide.getref(ref) as SrtpCipher
			var _return_native: String
			_return_native = me.cipherName
			val _return: Long = StringUtils.initString(_return_native)
			return _return
		}
	}
}
