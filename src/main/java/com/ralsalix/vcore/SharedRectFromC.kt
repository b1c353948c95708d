/*
 * Wraps a native rectangle handle. set forwards the four edges to native code, and finalize
 * releases the handle, which was retained or adopted at construction according to retain.
 */
package com.ralsalix.vcore

class SharedRectFromC: SharedRect {
	companion object {}
	constructor (self: Long, retain: Boolean): super() {
		this._self = if (retain) {
			CSide.vcore_sharedrect_retain(self)
		} else {
			self
		}
	}
	
	var _self: Long = 0
	fun _retain(): Long {
		return CSide.vcore_sharedrect_retain(this._self)
	}
	override fun finalize() {
		CSide.vcore_sharedrect_destruct(this._lock()._self)
	}
	override fun set(left: Int, top: Int, right: Int, bottom: Int) {
		CSide.vcore_sharedrect_set(this._lock()._self, left, top, right, bottom)
	}
	override fun _lock(): SharedRectFromC { return this }
}
