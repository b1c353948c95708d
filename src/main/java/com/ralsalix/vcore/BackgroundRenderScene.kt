/*
 * Kotlin side of a native background render scene. Subclasses supply `scene()`. `_lock` either
 * reuses the native object behind `_weakSelf` or registers this instance with native code through
 * `CSide.ref` and two prepared callbacks, which native code later invokes through the static
 * `_impl` methods. `create` instead wraps a scene made natively from an Image.
 */
package com.ralsalix.vcore

public abstract class BackgroundRenderScene () {
    /**
     * This holds the weak handle to the native object. It stays 0 until the first `_lock`
     * registers this instance.
     */
    public var _weakSelf: Long = 0

    // Reuses the live native object, or registers this instance as a new native subclass
    public open fun _lock(): BackgroundRenderSceneFromC {
        val weakLock = CSide.vcore_backgroundrenderscene_weak_lock(_weakSelf)
        if (weakLock == 0L) {
            val subclass = CSide.vcore_backgroundrenderscene_subclass(CSide.ref(this), _vtable_destruct, _vtable_scene)
            _weakSelf = CSide.vcore_backgroundrenderscene_weak_ptr(subclass)
            return BackgroundRenderSceneFromC(subclass, false)
        }
        return BackgroundRenderSceneFromC(weakLock, false)
    }
    
    public open fun finalize() {
        CSide.vcore_backgroundrenderscene_weak_destruct(_weakSelf)
    }
    

    public abstract fun scene() : RenderScene

    companion object {
        
        /**
         * The native destructor callback is prepared from the JNI signature (JJ)V: two longs in,
         * nothing returned.
         */
        var _vtable_destruct: Long = 0;
        
        init {
            _vtable_destruct = CSide.prepare(BackgroundRenderScene::class.java, "_vtable_destruct_impl", "(JJ)V")
        }
        
        @JvmStatic
        fun _vtable_destruct_impl(pointer: Long, user_data: Long) {
            // Drops the reference that `CSide.ref(this)` took when the instance was registered.
            CSide.unref(pointer)
        }
        
        
        var _vtable_scene: Long = 0;
        
        init {
            _vtable_scene = CSide.prepare(BackgroundRenderScene::class.java, "_vtable_scene_impl", "(JJ)J")
        }
        
        @JvmStatic
        fun _vtable_scene_impl(pointer: Long, user_data: Long): Long {
            // Returns the result of `_retain()` rather than the wrapper's own `_self`, so the
            // handle given to native code is separate from the one the wrapper later destructs.
            return CSide.getref(pointer).let { it as BackgroundRenderScene; it.scene()._lock()._retain() };
        }
        
        
        @JvmStatic
        public fun create(image: Image): BackgroundRenderScene {
            // The new native handle is adopted without an extra retain. The image is passed by its
            // `_self` and is not retained here.
            return BackgroundRenderSceneFromC(
                
                CSide.vcore_backgroundrenderscene_create(
                    image._lock()._self
                )
                
            , false)
        }
        
    }
}
