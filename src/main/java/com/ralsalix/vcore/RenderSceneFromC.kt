/*
 * Wraps a native render scene handle. With owns set it retains the handle first, and finalize
 * destructs whatever handle it holds.
 */
package com.ralsalix.vcore

class RenderSceneFromC(var _self: Long, owns: Boolean): RenderScene() {
    fun _retain(): Long {
        return CSide.vcore_renderscene_retain(_self)
    }
    override fun _lock(): RenderSceneFromC {
        return this
    }
    override fun finalize() {
        CSide.vcore_renderscene_destruct(_lock()._self)
    }

    init {
        if(owns) {
            _self = CSide.vcore_renderscene_retain(_self)
        }
    }

    companion object {
    }
}
