/*
 * Builds render scenes in native code and wraps their handles. The three factories pass the locked
 * native handles of their arguments and wrap the result without retaining it. _lock binds a Kotlin
 * instance to a native subclass whose only callback is destruct.
 */
package com.ralsalix.vcore

import com.ralsalix.vphone.Call

abstract class RenderScene {
    var _weakSelf: Long = 0
    // Returns the native object, binding a new native subclass to this instance if none is alive.
    open fun _lock(): RenderSceneFromC {
        val handle = CSide.vcore_renderscene_weak_lock(_weakSelf)
        if(handle == 0L) {
            val o = CSide.vcore_renderscene_subclass(
                    CSide.ref(this),
                    _vtable_destruct
            )
            _weakSelf = CSide.vcore_renderscene_weak_ptr(o)
            return RenderSceneFromC(o, false)
        } else {
            return RenderSceneFromC(handle, false)
        }
    }
    open fun finalize() {
        CSide.vcore_renderscene_weak_destruct(_weakSelf)
    }

    companion object {
        /**
         * Releases the ref taken in _lock when native code destroys the bound object.
         */
        var _vtable_destruct: Long = CSide.prepare(RenderScene::class.java, "_vtable_destruct_impl", "(JJ)V")
        @JvmStatic
        fun _vtable_destruct_impl(handle: Long, sl: Long) {
            CSide.unref(handle)
        }
        @JvmStatic
        fun createBackground(image: Image): RenderScene {
            val handle = CSide.vcore_renderscene_create_background(image._lock()._self)
            return RenderSceneFromC(handle, false)
        }
        @JvmStatic
        fun createTestRender(): RenderScene {
            val handle = CSide.vcore_renderscene_create_test_render()
            return RenderSceneFromC(handle, false)
        }
        @JvmStatic
        fun createVideoRender(call: Call, preview: SharedRect): RenderScene {
            // Both call and preview are passed as the handles from their own _lock().
            val handle = CSide.vcore_renderscene_create_video_render(call._lock()._self, preview._lock()._self)
            return RenderSceneFromC(handle, false)
        }
    }
}
