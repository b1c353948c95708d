/*
 * Kotlin side of a native image. Instances are made by copying pixel or encoded bytes into a
 * native binary and wrapping the returned handle. Subclasses have no methods to implement, so
 * `_lock` registers only a destructor callback. The resulting ImageFromC wrapper, or the
 * ImageResult wrapper for `fromBytes`, owns the native handle.
 */
package com.ralsalix.vcore

public abstract class Image () {
    public var _weakSelf: Long = 0

    // Reuses the live native object, or registers this instance as a new native subclass
    public open fun _lock(): ImageFromC {
        val weakLock = CSide.vcore_image_weak_lock(_weakSelf)
        if (weakLock == 0L) {
            // Only the destructor callback is registered, because Image declares no overridable
            // operations.
            val subclass = CSide.vcore_image_subclass(CSide.ref(this), _vtable_destruct)
            _weakSelf = CSide.vcore_image_weak_ptr(subclass)
            return ImageFromC(subclass, false)
        }
        return ImageFromC(weakLock, false)
    }
    
    public open fun finalize() {
        CSide.vcore_image_weak_destruct(_weakSelf)
    }
    

    companion object {
        
        var _vtable_destruct: Long = 0;
        
        init {
            _vtable_destruct = CSide.prepare(Image::class.java, "_vtable_destruct_impl", "(JJ)V")
        }
        
        @JvmStatic
        fun _vtable_destruct_impl(pointer: Long, user_data: Long) {
            CSide.unref(pointer)
        }
        
        
        
        @JvmStatic
        public fun fromRgba(pixels: ByteArray, width: Int, height: Int): Image {
            // The pixels are copied into a native binary as they are; the Kotlin side does not
            // check their length against width and height.
            return ImageFromC(
                
                CSide.vcore_image_from_rgba(
                    BinaryUtils.initBinary(pixels),
                    
                    width,
                    height
                )
                
            , false)
        }
        
        
        @JvmStatic
        public fun fromBgra(pixels: ByteArray, width: Int, height: Int): Image {
            return ImageFromC(
                
                CSide.vcore_image_from_bgra(
                    BinaryUtils.initBinary(pixels),
                    
                    width,
                    height
                )
                
            , false)
        }
        
        
        @JvmStatic
        public fun fromBytes(bytes: ByteArray): ImageResult {
            // Decoding the bytes can fail, so an ImageResult wrapper is returned instead of an
            // Image.
            return ImageResultFromC(
                
                CSide.vcore_image_from_bytes(
                    BinaryUtils.initBinary(bytes)
                )
                
            , false)
        }
        
    }
}
