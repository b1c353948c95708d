/*
 * Lets a Kotlin class supply a RenderScene to native code. _lock registers it with destruct and
 * scene callbacks, and create builds a native-backed instance.
 */
package com.ralsalix.vcore

@Suppress("unused")
abstract class TestRenderScene {
	companion object {
		@JvmStatic
		fun _vtable_destruct_impl(ptr: Long, extra: Long) {
			CSide.unref(ptr)
		}
		var _vtable_destruct = CSide.prepare(TestRenderScene::class.java, "_vtable_destruct_impl", "(JJ)V")
		@JvmStatic
		fun _vtable_scene_impl(ptr: Long, extra: Long): Long {
			// Returns a separately retained handle, not the wrapper's _self, because the wrapper
			// from _lock releases _self when it is finalized.
			return (CSide.getref(ptr) as TestRenderScene).scene()._lock()._retain()
		}
		var _vtable_scene = CSide.prepare(TestRenderScene::class.java, "_vtable_scene_impl", "(JJ)J")
		@JvmStatic
		fun create(): TestRenderScene {
			return TestRenderSceneFromC(CSide.vcore_testrenderscene_create(), false)
		}
	}
	var _weakSelf: Long = 0
	open fun _lock(): TestRenderSceneFromC {
		var result = CSide.vcore_testrenderscene_weak_lock(this._weakSelf)
		if (result == 0L) {
			// Registration happens only when the weak handle no longer yields a native object.
			result = CSide.vcore_testrenderscene_subclass(CSide.ref(this), TestRenderScene._vtable_destruct, TestRenderScene._vtable_scene)
			this._weakSelf = CSide.vcore_testrenderscene_weak_ptr(result)
			return TestRenderSceneFromC(result, false)
		} else {
			return TestRenderSceneFromC(result, false)
		}
	}
	open fun finalize() {
		CSide.vcore_testrenderscene_weak_destruct(this._weakSelf)
	}
	abstract fun scene(): RenderScene
}
