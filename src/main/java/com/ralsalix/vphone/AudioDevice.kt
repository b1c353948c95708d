/*
 * Audio device whose frame reads and writes can be written in Kotlin and driven from native code.
 * _lock builds a native subclass around a CSide handle, with destruct, readFrame and writeFrame
 * callbacks. Those callbacks convert frame pointers into AudioFrame wrappers and back.
 */
package com.ralsalix.vphone

abstract class AudioDevice {
    var _weakSelf : Long
    constructor() {
        this._weakSelf = 0L
    }
    abstract fun readFrame(): AudioFrame
    abstract fun writeFrame(frame : AudioFrame): Boolean
    open fun _lock(): AudioDeviceFromC {
        // Reuse the live native object, or wrap this instance in a new native subclass
        val strongSelf = CSide.vphone_audiodevice_weak_lock(this._weakSelf)
        if (strongSelf == 0L) {
            val subclassSelf = CSide.vphone_audiodevice_subclass(CSide.ref(this), _vtable_destruct, _vtable_readFrame, _vtable_writeFrame)
            this._weakSelf = CSide.vphone_audiodevice_weak_ptr(subclassSelf)
            return AudioDeviceFromC(subclassSelf, false)
        }
        return AudioDeviceFromC(strongSelf, false)
    }
    open fun finalize() {
        CSide.vphone_audiodevice_weak_destruct(this._weakSelf)
    }
    companion object {
        var _vtable_destruct = CSide.prepare(AudioDevice::class.java, "_vtable_destruct_impl", "(JJ)V")
        @JvmStatic fun _vtable_destruct_impl(ref : Long, context : Long) {
            CSide.unref(ref)
        }
        var _vtable_readFrame = CSide.prepare(AudioDevice::class.java, "_vtable_readFrame_impl", "(JJ)J")
        @JvmStatic fun _vtable_readFrame_impl(ref : Long, context : Long): Long {
            // _retain gives native code its own reference, so the frame outlives the Kotlin
            // wrapper after that wrapper is finalized.
            return (CSide.getref(ref) as AudioDevice).readFrame()._lock()._retain()
        }
        var _vtable_writeFrame = CSide.prepare(AudioDevice::class.java, "_vtable_writeFrame_impl", "(JJJ)Z")
        @JvmStatic fun _vtable_writeFrame_impl(ref : Long, context : Long, frame : Long): Boolean {
            // retain true leaves the caller's frame reference untouched; the Boolean result
            // returns to native code as JNI Z.
            return (CSide.getref(ref) as AudioDevice).writeFrame(AudioFrameFromC(frame, true))
        }
        
    }
}
