/*
 * Native-backed audio device that forwards frame reads and writes to vphone_audiodevice functions
 * and releases its reference in finalize.
 */
package com.ralsalix.vphone

class AudioDeviceFromC : AudioDevice {
    var _self : Long
    internal constructor(ptr : Long, retain : Boolean) {
        this._self = ptr
        if (retain) this._self = CSide.vphone_audiodevice_retain(this._self)
    }
    fun _retain(): Long {
        return CSide.vphone_audiodevice_retain(this._self)
    }
    override fun finalize() {
        CSide.vphone_audiodevice_destruct(this._lock()._self)
    }
    override fun readFrame(): AudioFrame {
        // The frame pointer from the native read is adopted with retain false, so this wrapper's
        // finalize is what releases it.
        return AudioFrameFromC(CSide.vphone_audiodevice_read_frame(this._lock()._self), false)
    }
    override fun writeFrame(frame : AudioFrame): Boolean {
        return CSide.vphone_audiodevice_write_frame(this._lock()._self, frame._lock()._self)
    }
    override fun _lock(): AudioDeviceFromC {
    
        return this
    
    }
    
    companion object {
    }
}
