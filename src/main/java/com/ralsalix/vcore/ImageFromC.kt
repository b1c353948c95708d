/*
 * Wraps a native image handle, either retaining it or adopting it according to the constructor
 * flag. It returns itself from `_lock` and destructs the handle when finalized.
 */
package com.ralsalix.vcore

public class ImageFromC (
    private_argument_self: Long,
    private_argument_retain: Boolean
) : Image() {
    public var _self: Long = 0

    public fun _retain(): Long {
        return CSide.vcore_image_retain(_self)
    }
    
    public override fun finalize() {
        CSide.vcore_image_destruct(_lock()._self)
    }
    

    public override fun _lock(): ImageFromC {
        return this;
    }
    companion object {
        
    }

    init {
        // With the flag set, the stored handle is the retain call's result rather than the
        // argument itself.
        if (private_argument_retain) {
            _self = CSide.vcore_image_retain(private_argument_self)
        } else {
            _self = private_argument_self
        }
    }
    

}
