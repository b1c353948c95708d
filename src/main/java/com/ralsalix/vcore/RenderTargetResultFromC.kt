/*
 * Reads a native render target result handle; each getter calls the matching CSide function on
 * _self and converts the raw value to a Kotlin type.
 */
package com.ralsalix.vcore

class RenderTargetResultFromC: RenderTargetResult {
    var _self: Long = 0

    constructor(self: Long, retain: Boolean) {
        _self = if (retain) CSide.vcore_rendertargetresult_retain(self) else self
    }

    fun _retain(): Long = CSide.vcore_rendertargetresult_retain(this._self)

    override fun _lock(): RenderTargetResultFromC = this

    override fun finalize(): Unit = CSide.vcore_rendertargetresult_destruct(this._lock()._self)

    override fun getValue(): RenderTarget = RenderTargetFromC(CSide.vcore_rendertargetresult_get_value(this._lock()._self), false)

    /**
     * Indexes values() by the native int, so 2 gives ERROR, and any value outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun getError(): RenderTargetResultError = RenderTargetResultError.values()[CSide.vcore_rendertargetresult_get_error(this._lock()._self)]

    override fun getErrorMessage(): String = StringUtils.c_str(CSide.vcore_rendertargetresult_get_error_message(this._lock()._self), true)

    companion object

}
