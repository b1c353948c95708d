/*
 * Wraps an existing native background render scene handle. With the retain flag, the constructor
 * stores the result of a native retain; without it, the handle is adopted as given. `_lock`
 * returns this, so calls go straight to `_self` and no native subclass is registered. Finalization
 * destructs that handle.
 */
package com.ralsalix.vcore

public class BackgroundRenderSceneFromC (
    private_argument_self: Long,
    private_argument_retain: Boolean
) : BackgroundRenderScene() {
    public var _self: Long = 0

    public fun _retain(): Long {
        return CSide.vcore_backgroundrenderscene_retain(_self)
    }
    
    public override fun finalize() {
        CSide.vcore_backgroundrenderscene_destruct(_lock()._self)
    }
    

    /**
     * Each call wraps the returned native scene handle in a new RenderSceneFromC without retaining
     * it.
     */
    public override fun scene() : RenderScene {
        return RenderSceneFromC(
            CSide.vcore_backgroundrenderscene_scene(
                _lock()._self
            )
        , false)
    }

    public override fun _lock(): BackgroundRenderSceneFromC {
        return this;
    }
    companion object {
        
    }

    init {
        if (private_argument_retain) {
            _self = CSide.vcore_backgroundrenderscene_retain(private_argument_self)
        } else {
            _self = private_argument_self
        }
    }
    

}
