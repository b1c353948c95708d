/*
 * Exposes a native render target to Kotlin in two directions. The companion factories adopt native
 * handles, made offscreen or from platform surfaces, windows, views or contexts, as
 * RenderTargetFromC. A Kotlin subclass of this class reaches native code through _lock, which
 * builds a native object around a reference to the instance and the callback pointers resolved in
 * the companion init. Native code then calls the static _vtable_*_impl methods, and each looks the
 * instance up with CSide.getref and forwards to the matching abstract method.
 */
package com.ralsalix.vcore

abstract class RenderTarget {
    /**
     * Weak pointer to the native object built by _lock. It stays 0 until the first _lock, and a 0
     * result from weak_lock makes _lock build a fresh native object and overwrite this field.
     */
    var _weakSelf: Long = 0

    /**
     * Destroys only the weak pointer. The reference to this instance held by the native object is
     * released separately, when native code calls _vtable_destruct_impl.
     */
    open fun finalize() {
        CSide.vcore_rendertarget_weak_destruct(this._weakSelf)
    }

    // Returns the native handle, wrapping a Kotlin subclass in a native object on first use.
    open fun _lock(): RenderTargetFromC {
        val v = CSide.vcore_rendertarget_weak_lock(this._weakSelf)
        // A live native object is reused, so repeated calls share it. The wrapper adopts the
        // handle from weak_lock or subclass without retaining it again and destructs it when
        // finalized.
        return if (v == 0L) {
            val c = CSide.vcore_rendertarget_subclass(CSide.ref(this),
                                                      RenderTarget._vtable_destruct,
                                                      RenderTarget._vtable_release,
                                                      RenderTarget._vtable_setScene,
                                                      RenderTarget._vtable_setBackground,
                                                      RenderTarget._vtable_render,
                                                      RenderTarget._vtable_renderToBuffer,
                                                      RenderTarget._vtable_click)
            _weakSelf = CSide.vcore_rendertarget_weak_ptr(c)
            RenderTargetFromC(c, false)
        } else RenderTargetFromC(v, false)
    }

    companion object {
        @JvmStatic
        fun createOffscreen(format: PixelFormat): RenderTargetResult = RenderTargetResultFromC(CSide.vcore_rendertarget_create_offscreen(format.ordinal), false)

        @JvmStatic
        fun _vtable_destruct_impl(self: Long, vt: Long) {
            // Undoes the CSide.ref(this) that _lock handed to the native object.
            CSide.unref(self)
        }

        @JvmStatic
        fun _vtable_release_impl(self: Long, vt: Long) {
            val s = CSide.getref(self) as RenderTarget
            s.release()
        }

        @JvmStatic
        fun fromAndroidSurface(surface: Long): RenderTargetResult = RenderTargetResultFromC(CSide.vcore_rendertarget_from_android_surface(surface), false)

        @JvmStatic
        fun fromCurrentOpenglContext(): RenderTargetResult = RenderTargetResultFromC(CSide.vcore_rendertarget_from_current_opengl_context(), false)

        @JvmStatic
        fun fromIosMtlView(view: Long): RenderTargetResult = RenderTargetResultFromC(CSide.vcore_rendertarget_from_ios_mtl_view(view), false)

        @JvmStatic
        fun fromRustWindowHandle(handle: Long): RenderTargetResult = RenderTargetResultFromC(CSide.vcore_rendertarget_from_rust_window_handle(handle), false)

        @JvmStatic
        fun fromWin32(hwnd: Long, hinstance: Long): RenderTargetResult = RenderTargetResultFromC(CSide.vcore_rendertarget_from_win32(hwnd, hinstance), false)

        @JvmStatic
        fun _vtable_renderToBuffer_impl(self: Long, vt: Long, width: Int, height: Int, buffer: Long, bufferSize: Long) {
            val s = CSide.getref(self) as RenderTarget
            s.renderToBuffer(width, height, buffer, bufferSize)
        }


        @JvmStatic
        fun _vtable_click_impl(self: Long, vt: Long, x: Int, y: Int): Boolean {
            val s = CSide.getref(self) as RenderTarget
            return s.click(x, y)
        }

        var _vtable_destruct: Long = 0
        var _vtable_release: Long = 0
        var _vtable_setScene: Long = 0
        var _vtable_setBackground: Long = 0
        @JvmStatic
        fun _vtable_setScene_impl(self: Long, vt: Long, scene: Long): Unit {
            val s = CSide.getref(self) as RenderTarget
            // Unlike the factory methods, which pass false to adopt a handle, this wraps the scene
            // with retain set to true.
            s.setScene(RenderSceneFromC(scene, true))
        }


        @JvmStatic
        fun _vtable_setBackground_impl(self: Long, vt: Long, scene: Long): Unit {
            val s = CSide.getref(self) as RenderTarget
            s.setBackground(RenderSceneFromC(scene, true))
        }


        var _vtable_render: Long = 0

        @JvmStatic
        fun _vtable_render_impl(self: Long, vt: Long, width: Int, height: Int): Unit {
            val s = CSide.getref(self) as RenderTarget
            s.render(width, height)
        }


        var _vtable_renderToBuffer: Long = 0
        var _vtable_click: Long = 0

        // Resolves the static callbacks the native side invokes on Kotlin subclasses.
        init {
            RenderTarget._vtable_destruct = CSide.prepare(RenderTarget::class.java, "_vtable_destruct_impl", "(JJ)V")
            RenderTarget._vtable_release = CSide.prepare(RenderTarget::class.java, "_vtable_release_impl", "(JJ)V")
            RenderTarget._vtable_setScene = CSide.prepare(RenderTarget::class.java, "_vtable_setScene_impl", "(JJJ)V")
            RenderTarget._vtable_setBackground = CSide.prepare(RenderTarget::class.java, "_vtable_setBackground_impl", "(JJJ)V")
            RenderTarget._vtable_render = CSide.prepare(RenderTarget::class.java, "_vtable_render_impl", "(JJII)V")
            RenderTarget._vtable_renderToBuffer = CSide.prepare(RenderTarget::class.java, "_vtable_renderToBuffer_impl", "(JJIIJJ)V")
            RenderTarget._vtable_click = CSide.prepare(RenderTarget::class.java, "_vtable_click_impl", "(JJII)Z")
        }
    }

    abstract fun release(): Unit

    abstract fun setScene(scene: RenderScene): Unit

    abstract fun setBackground(scene: RenderScene): Unit

    abstract fun render(width: Int, height: Int): Unit

    abstract fun renderToBuffer(width: Int, height: Int, buffer: Long, bufferSize: Long): Unit

    abstract fun click(x: Int, y: Int): Boolean

}
