/*
 * Gives X509 helpers a native-registrable base whose only callback is destruct, and exposes
 * publicKeyFromRawBytes as a static native call. _lock registers this object natively on first use
 * and keeps a weak pointer in _weakSelf.
 */
package com.ralsalix.vcore

abstract class X509Utils
{
	var _weakSelf:Long = 0;
	open fun finalize()
	{
		CSide.vcore_x509utils_weak_destruct(_weakSelf)
	}
	// Returns the native handle, registering this object as a native subclass when no live one exists.
	open fun _lock():X509UtilsFromC
	{
		var weakLock:Long = CSide.vcore_x509utils_weak_lock(_weakSelf)
		if (weakLock == 0L) {
			val subclass:Long = CSide.vcore_x509utils_subclass(CSide.ref(this), _vtable_destruct)
			_weakSelf = CSide.vcore_x509utils_weak_ptr(subclass)
			return X509UtilsFromC(subclass, false)
		} else {
			return X509UtilsFromC(weakLock, false)
		}
	}
	public companion object {
		var _vtable_destruct:Long = CSide.prepare(X509Utils::class.java, "_vtable_destruct_impl", "(JJ)V")
		@JvmStatic fun _vtable_destruct_impl(ref:Long, arg:Long)
		{
			CSide.unref(ref)
		}
		
		@JvmStatic fun publicKeyFromRawBytes(rawPublicKey:ByteArray):ByteArray
		{
			// The input bytes are converted to a native binary, and the native result is converted
			// back to a ByteArray.
			return BinaryUtils.data(CSide.vcore_x509utils_public_key_from_raw_bytes(BinaryUtils.initBinary(rawPublicKey)), true)
		}
	}
}
