/*
 * Base whose Kotlin subclasses are registered with native code through _lock, with only a destruct
 * callback. version reads the native version string.
 */
package com.ralsalix.vcore

@Suppress("unused")
abstract class VCore {
	companion object {
		@JvmStatic
		fun _vtable_destruct_impl(ptr: Long, extra: Long) {
			CSide.unref(ptr)
		}
		var _vtable_destruct = CSide.prepare(VCore::class.java, "_vtable_destruct_impl", "(JJ)V")
		@JvmStatic
		fun version(): String {
			// destruct is true, so the native string is freed once it is copied into a Kotlin
			// String.
			return StringUtils.c_str(CSide.vcore_vcore_version(), true)
		}
	}
	var _weakSelf: Long = 0
	open fun _lock(): VCoreFromC {
		var result = CSide.vcore_vcore_weak_lock(this._weakSelf)
		if (result == 0L) {
			result = CSide.vcore_vcore_subclass(CSide.ref(this), VCore._vtable_destruct)
			this._weakSelf = CSide.vcore_vcore_weak_ptr(result)
			return VCoreFromC(result, false)
		} else {
			return VCoreFromC(result, false)
		}
	}
	open fun finalize() {
		CSide.vcore_vcore_weak_destruct(this._weakSelf)
	}
}
