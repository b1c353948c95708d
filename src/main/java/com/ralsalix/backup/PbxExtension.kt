/*
 * Lets a Kotlin subclass supply an extension's alias, uid, name and extension strings to native
 * code. The companion registers four getter callbacks and a destructor through CSide.prepare.
 * _lock builds a native subclass from those callbacks and caches a weak pointer to it. When native
 * code calls a getter, its callback turns the ref back into the Kotlin object, reads the property
 * and returns a new native string. The destruct callback drops the ref that _lock took.
 */
package com.ralsalix.backup

abstract class PbxExtension {
	companion object {
		var _vtable_destruct: Long
		var _vtable_getAlias: Long
		var _vtable_getUid: Long
		var _vtable_getName: Long
		var _vtable_getExtension: Long
		
		/**
		 * The descriptors are JVM signatures: (JJ)V takes two longs and returns nothing, and (JJ)J
		 * returns a long. Each one must match its _impl method below.
		 */
		init {
			_vtable_destruct = CSide.prepare(PbxExtension::class.java, "_vtable_destruct_impl", "(JJ)V")
			_vtable_getAlias = CSide.prepare(PbxExtension::class.java, "_vtable_getAlias_impl", "(JJ)J")
			_vtable_getUid = CSide.prepare(PbxExtension::class.java, "_vtable_getUid_impl", "(JJ)J")
			_vtable_getName = CSide.prepare(PbxExtension::class.java, "_vtable_getName_impl", "(JJ)J")
			_vtable_getExtension = CSide.prepare(PbxExtension::class.java, "_vtable_getExtension_impl", "(JJ)J")
		}
		
		@JvmStatic
		@Suppress("UNUSED_PARAMETER")
		fun _vtable_destruct_impl(ref: Long, extra: Long) {
			// Releases the ref that _lock created with CSide.ref for this subclass object.
			CSide.unref(ref)
		}
		
		@JvmStatic
		@Suppress("UNUSED_PARAMETER")
		fun _vtable_getAlias_impl(ref: Long, extra: Long): Long {
			// The cast throws ClassCastException if the ref does not resolve to a PbxExtension.
			val extension = CSide.getref(ref) as PbxExtension
			val result = extension.alias
			// Returns a newly created native string, which the native caller then owns.
			return StringUtils.initString(result)
		}
		
		@JvmStatic
		@Suppress("UNUSED_PARAMETER")
		fun _vtable_getUid_impl(ref: Long, extra: Long): Long {
			val extension = CSide.getref(ref) as PbxExtension
			val result = extension.uid
			return StringUtils.initString(result)
		}
		
		@JvmStatic
		@Suppress("UNUSED_PARAMETER")
		fun _vtable_getName_impl(ref: Long, extra: Long): Long {
			val extension = CSide.getref(ref) as PbxExtension
			val result = extension.name
			return StringUtils.initString(result)
		}
		
		@JvmStatic
		@Suppress("UNUSED_PARAMETER")
		fun _vtable_getExtension_impl(ref: Long, extra: Long): Long {
			val extension = CSide.getref(ref) as PbxExtension
			val result = extension.extension
			return StringUtils.initString(result)
		}
	}

	/**
	 * On the first call, or after the native object is gone, the weak lock yields 0. A new native
	 * subclass holding a strong ref to this is then built and its weak pointer cached, and later
	 * calls reuse it while it lives. The wrapper adopts the locked pointer with retain false.
	 */
	open fun _lock(): PbxExtensionFromC {
		var ptr = CSide.backup_pbxextension_weak_lock(_weakSelf)
		if (ptr == 0.toLong()) {
			val strong = CSide.ref(this)
			ptr =
				CSide.backup_pbxextension_subclass(strong, _vtable_destruct, _vtable_getAlias, _vtable_getUid, _vtable_getName, _vtable_getExtension)
			_weakSelf = CSide.backup_pbxextension_weak_ptr(ptr)
		}
		return PbxExtensionFromC(ptr, false)
	}

	/**
	 * Frees only the cached weak pointer, not the native object.
	 */
	open fun finalize() {
		CSide.backup_pbxextension_weak_destruct(_weakSelf)
	}
	
	/**
	 * Stays 0 until the first _lock creates a native counterpart.
	 */
	var _weakSelf: Long = 0
	
	abstract val alias: String

	abstract val extension: String

	abstract val name: String

	abstract val uid: String
}
