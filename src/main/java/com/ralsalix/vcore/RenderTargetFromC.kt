/*
 * Wraps an existing native render target handle so Kotlin can call it directly: _lock returns the
 * wrapper itself, and every method passes _self to the matching CSide function.
 */
package com.ralsalix.vcore

class RenderTargetFromC: RenderTarget {
    var _self: Long = 0

    constructor(self: Long, retain: Boolean) {
        // With retain false the wrapper adopts the caller's reference; with true it takes its own
        // through vcore_rendertarget_retain.
        _self = if (retain) CSide.vcore_rendertarget_retain(self) else self
    }

    fun _retain(): Long = CSide.vcore_rendertarget_retain(this._self)

    override fun _lock(): RenderTargetFromC = this

    /**
     * Destructs the one reference this wrapper owns. The base _weakSelf is only set by the
     * overridden base _lock, so its cleanup is skipped here.
     */
    override fun finalize(): Unit = CSide.vcore_rendertarget_destruct(this._lock()._self)

    override fun release(): Unit = CSide.vcore_rendertarget_release(this._lock()._self)

    override fun setScene(scene: RenderScene): Unit = CSide.vcore_rendertarget_set_scene(this._lock()._self, scene._lock()._self)

    override fun setBackground(scene: RenderScene): Unit = CSide.vcore_rendertarget_set_background(this._lock()._self, scene._lock()._self)

    override fun render(width: Int, height: Int): Unit = CSide.vcore_rendertarget_render(this._lock()._self, width, height)

    override fun renderToBuffer(width: Int, height: Int, buffer: Long, bufferSize: Long): Unit = CSide.vcore_rendertarget_render_to_buffer(this._lock()._self, width, height, buffer, bufferSize)

    override fun click(x: Int, y: Int): Boolean = CSide.vcore_rendertarget_click(this._lock()._self, x, y)

    companion object

}
