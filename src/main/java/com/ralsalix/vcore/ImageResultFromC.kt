/*
 * Wraps an image result that lives in native code. Each getter locks to this same object and reads
 * through its handle, and finalize destructs that handle.
 */
package com.ralsalix.vcore

class ImageResultFromC(var _self: Long, owns: Boolean): ImageResult() {
    fun _retain(): Long {
        return CSide.vcore_imageresult_retain(_self)
    }
    override fun _lock(): ImageResultFromC {
        return this
    }
    override fun finalize() {
        CSide.vcore_imageresult_destruct(_lock()._self)
    }
    override val value: Image
        get(): Image {
            val handle = CSide.vcore_imageresult_get_value(_lock()._self)
            return ImageFromC(handle, false)
        }
    override val error: ImageResultError
        get(): ImageResultError {
            // An int outside 0..2 throws ArrayIndexOutOfBoundsException rather than mapping to an
            // outcome.
            return ImageResultError.values()[CSide.vcore_imageresult_get_error(_lock()._self)]
        }
    override val errorMessage: String
        get(): String {
            return StringUtils.c_str(CSide.vcore_imageresult_get_error_message(_lock()._self), true)
        }

    /**
     * With owns set, the wrapper retains the handle and keeps the retained value; otherwise it
     * adopts the given handle as is.
     */
    init {
        if(owns) {
            _self = CSide.vcore_imageresult_retain(_self)
        }
    }

    companion object {
    }
}
