/*
 * Wraps a native extension handle and reads its four strings through CSide, freeing each returned
 * native string after copying it. It holds one reference to the handle and destructs it on
 * finalize. Overriding _lock to return this stops the base class from wrapping a native object in
 * a second native subclass.
 */
package com.ralsalix.backup

class PbxExtensionFromC: PbxExtension {
	companion object {}

	constructor(self: Long, retain: Boolean) {
		_self = if (retain) CSide.backup_pbxextension_retain(self) else self
	}
	
	fun _retain(): Long {
		return CSide.backup_pbxextension_retain(_self)
	}
	
	override fun finalize() {
		CSide.backup_pbxextension_destruct(_lock()._self)
	}

	var _self: Long
	
	override val alias: String
		get() {
			return StringUtils.c_str(CSide.backup_pbxextension_get_alias(_lock()._self), true)
		}

	override val extension: String
		get() {
			return StringUtils.c_str(CSide.backup_pbxextension_get_extension(_lock()._self), true)
		}

	override val name: String
		get() {
			return StringUtils.c_str(CSide.backup_pbxextension_get_name(_lock()._self), true)
		}

	override val uid: String
		get() {
			return StringUtils.c_str(CSide.backup_pbxextension_get_uid(_lock()._self), true)
		}

	override fun _lock(): PbxExtensionFromC {
		return this
	}
}
