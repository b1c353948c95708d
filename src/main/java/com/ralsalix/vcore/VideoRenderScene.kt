/*
 * Lets a Kotlin subclass stand in for a native video render scene, and lets native code call that
 * subclass back. The companion's init registers one JVM static callback per method with
 * CSide.prepare, storing the results in the _vtable_* fields. On the first _lock, those fields are
 * passed with a JNI reference to this object to vcore_videorenderscene_subclass, and _weakSelf
 * caches a handle so later locks reuse the same native object. Each callback turns its ref back
 * into this object, runs the abstract method, and returns native handles that carry an extra
 * retain.
 */
package com.ralsalix.vcore

import com.ralsalix.vphone.Call
import com.ralsalix.vphone.Observer
import com.ralsalix.vphone.ObserverFromC

@Suppress("UNUSED_PARAMETER", "PropertyName")
abstract class VideoRenderScene {
    /**
     * Stays 0 until the first _lock stores the handle from vcore_videorenderscene_weak_ptr;
     * finalize passes whatever value it holds to weak_destruct, 0 included.
     */
    var _weakSelf: Long = 0

    open fun finalize() {
        CSide.vcore_videorenderscene_weak_destruct(_weakSelf)
    }

    abstract fun createBackground(neutral: Image, srtp: Image, niap: Image): RenderScene
    abstract fun fullscreenVideo(observer: Observer): BoolObservable
    abstract fun scene(): RenderScene
    abstract fun setVideoMuted(image: Image)

    companion object {

        // Set once in init and passed unchanged to every subclass call in _lock; each prepare call
        // names an _impl method and a JVM descriptor, and the descriptor must match that method's
        // parameters, e.g. "(JJJJJ)J" is five Longs in and one Long out for createBackground.
        var _vtable_destruct: Long = 0L
        var _vtable_createBackground: Long = 0L
        var _vtable_scene: Long = 0L
        var _vtable_setVideoMuted: Long = 0L
        var _vtable_fullscreenVideo: Long = 0L

        init {
            _vtable_destruct = CSide.prepare(VideoRenderScene::class.java, "_vtable_destruct_impl", "(JJ)V")
            _vtable_createBackground = CSide.prepare(VideoRenderScene::class.java, "_vtable_createBackground_impl", "(JJJJJ)J")
            _vtable_scene = CSide.prepare(VideoRenderScene::class.java, "_vtable_scene_impl", "(JJ)J")
            _vtable_setVideoMuted = CSide.prepare(VideoRenderScene::class.java, "_vtable_setVideoMuted_impl", "(JJJ)V")
            _vtable_fullscreenVideo = CSide.prepare(VideoRenderScene::class.java, "_vtable_fullscreenVideo_impl", "(JJJ)J")
        }

        // Called when the native object is destroyed; unref releases the reference that
        // CSide.ref(this) took in _lock, so the Kotlin object can then be collected.
        @JvmStatic
        fun _vtable_destruct_impl(
            ref: Long,
            vtable: Long
        ) {
            CSide.unref(ref)
        }

        // Each image handle is wrapped with retain true, so every ImageFromC holds its own count;
        // the returned scene is locked and then retained so the handle passed back carries a
        // reference for the native caller.
        @JvmStatic
        fun _vtable_createBackground_impl(
            ref: Long,
            vtable: Long,
            neutral: Long,
            srtp: Long,
            niap: Long
        ): Long {
            return (CSide.getref(ref) as VideoRenderScene).let {
                it.createBackground(
                    ImageFromC(neutral, true),
                    ImageFromC(srtp, true),
                    ImageFromC(niap, true)
                )._lock()._retain()
            }

        }

        @JvmStatic
        fun _vtable_scene_impl(
            ref: Long,
            vtable: Long
        ): Long {
            return (CSide.getref(ref) as VideoRenderScene).let {
                it.scene()._lock()._retain()
            }

        }

        // Nothing is returned here, matching the "(JJJ)V" descriptor registered for it.
        @JvmStatic
        fun _vtable_setVideoMuted_impl(
            ref: Long,
            vtable: Long,
            image: Long
        ) {
            (CSide.getref(ref) as VideoRenderScene).let {
                it.setVideoMuted(
                    ImageFromC(image, true)
                )
            }

        }

        // The observer handle is wrapped with retain true, and the resulting observable goes back
        // with an added retain, as in createBackground.
        @JvmStatic
        fun _vtable_fullscreenVideo_impl(
            ref: Long,
            vtable: Long,
            observer: Long
        ): Long {
            return (CSide.getref(ref) as VideoRenderScene).let {
                it.fullscreenVideo(
                    ObserverFromC(observer, true)
                )._lock()._retain()
            }

        }

        // Uses the native handles of call and preview from their _lock calls, and wraps the new
        // handle with retain false, so the wrapper adopts the reference returned by create.
        @JvmStatic
        fun create(call: Call, preview: SharedRect): VideoRenderScene {
            return VideoRenderSceneFromC(CSide.vcore_videorenderscene_create(
                call._lock()._self,
                preview._lock()._self
            ), false)
        }


    }

    /**
     * If weak_lock returns 0, there is no live native object yet, or it is gone, so a new one is
     * built around a fresh JNI reference to this and the five callbacks. Otherwise the existing
     * handle is reused, so repeated locks map to one native object.
     */
    open fun _lock(): VideoRenderSceneFromC {
        val weak = CSide.vcore_videorenderscene_weak_lock(_weakSelf)
        return if (weak == 0L) {
            val subclass = CSide.vcore_videorenderscene_subclass(
                CSide.ref(this),

                _vtable_destruct,
                _vtable_createBackground,
                _vtable_scene,
                _vtable_setVideoMuted,
                _vtable_fullscreenVideo
            )
            // Storing this handle is what lets the next _lock take the reuse branch instead of
            // building another native object.
            _weakSelf = CSide.vcore_videorenderscene_weak_ptr(subclass)
            VideoRenderSceneFromC(subclass, false)
        } else{
            VideoRenderSceneFromC(weak, false)
        }
    }


}
