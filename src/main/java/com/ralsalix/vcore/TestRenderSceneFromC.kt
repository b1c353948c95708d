/*
 * Wraps a native test render scene handle. scene adopts the handle native code returns into a
 * RenderSceneFromC, and finalize releases this wrapper's own handle.
 */
package com.ralsalix.vcore

class TestRenderSceneFromC(self: Long, retain: Boolean): TestRenderScene() {
	companion object {}

	var _self: Long = 0
	init { this._self = if (retain) {
		CSide.vcore_testrenderscene_retain(self)
	} else {
		self
	} }

	fun _retain(): Long {
		return CSide.vcore_testrenderscene_retain(this._self)
	}
	@Suppress("unused")
	override fun finalize() {
		CSide.vcore_testrenderscene_destruct(this._lock()._self)
	}
	override fun scene(): RenderScene {
		return RenderSceneFromC(CSide.vcore_testrenderscene_scene(this._lock()._self), false)
	}
	override fun _lock(): TestRenderSceneFromC { return this }
}
