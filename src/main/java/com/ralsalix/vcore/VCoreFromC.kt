/*
 * Holds a native handle, adopted or retained according to retain, and releases it when finalized.
 */
package com.ralsalix.vcore

class VCoreFromC(self: Long, retain: Boolean): VCore() {
	companion object {}

	var _self: Long = 0
	init { this._self = if (retain) {
		CSide.vcore_vcore_retain(self)
	} else {
		self
	} }

	fun _retain(): Long {
		return CSide.vcore_vcore_retain(this._self)
	}
	@Suppress("unused")
	override fun finalize() {
		CSide.vcore_vcore_destruct(this._lock()._self)
	}
	override fun _lock(): VCoreFromC { return this }
}
