/*
 * Wraps a native video render scene handle in _self and forwards each VideoRenderScene method to
 * the matching CSide call. Since _lock returns this, every call uses _self directly, and each
 * returned handle is wrapped with retain false so the wrapper adopts it.
 */
package com.ralsalix.vcore

import com.ralsalix.vphone.Observer

@Suppress("FunctionName", "RedundantNullableReturnType", "UNCHECKED_CAST")
class VideoRenderSceneFromC(handle: Long, retain: Boolean) : VideoRenderScene() {

    /**
     * With retain true the constructor takes its own count on handle; with false it takes over the
     * reference the caller already owns.
     */
    var _self: Long = if (retain) {
        CSide.vcore_videorenderscene_retain(handle)
    } else handle

    /**
     * Adds one count to _self and returns it, for handing the object back to native code.
     */
    fun _retain(): Long {
        return CSide.vcore_videorenderscene_retain(_self)
    }

    override fun createBackground(neutral: Image, srtp: Image, niap: Image): RenderScene {
        return RenderSceneFromC(CSide.vcore_videorenderscene_create_background(
            _lock()._self,
            neutral._lock()._self,
            srtp._lock()._self,
            niap._lock()._self
        ), false)
    }

    /**
     * Replaces the base finalize, so for this class the native destruct runs on _self and
     * weak_destruct is not called.
     */
    override fun finalize() {
        CSide.vcore_videorenderscene_destruct(_lock()._self)
    }

    override fun fullscreenVideo(observer: Observer): BoolObservable {
        return BoolObservableFromC(
            CSide.vcore_videorenderscene_fullscreen_video(
                _lock()._self,
                observer._lock()._self
            ), false
        )
    }

    override fun scene(): RenderScene {
        return RenderSceneFromC(CSide.vcore_videorenderscene_scene(_lock()._self), false)
    }

    override fun setVideoMuted(image: Image) {
        CSide.vcore_videorenderscene_set_video_muted(
            _lock()._self,
            image._lock()._self
        )
    }

    /**
     * The object already wraps a native handle, so no subclass is built here.
     */
    override fun _lock(): VideoRenderSceneFromC {
        return this
    }

    companion object

}
