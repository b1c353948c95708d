/*
 * Kotlin view of a native FinishResult handle. Each getter calls the native accessor and converts
 * the returned binary, string or ordinal into a Kotlin value, releasing the temporary handles.
 * _lock returns the wrapper itself, and finalize destructs the stored handle.
 */
package com.ralsalix.scorelegacy

class FinishResultFromC(ptr: Long, retain: Boolean) : FinishResult() {
    var _self = 0L
    fun _retain(): Long {
        return CSide.score_legacy_finishresult_retain(_self)
    }

    override fun _lock(): FinishResultFromC {
        return this
    }

    override fun finalize() {
        CSide.score_legacy_finishresult_destruct(_lock()._self)
    }

    override fun getKeymaterial(): ByteArray {
        return BinaryUtils.data(CSide.score_legacy_finishresult_get_keymaterial(_lock()._self), true)
    }

    override fun getError(): Error {
        return Error.values()[CSide.score_legacy_finishresult_get_error(
            _lock()._self
        )]
    }

    override fun getErrorMessage(): String {
        return StringUtils.c_str(
            CSide.score_legacy_finishresult_get_error_message(
                _lock()._self
            ), true
        )
    }

    init {
        // With retain=true, the handle from the native retain call is stored instead of ptr
        // itself. With retain=false, ptr is kept as given.
        _self = if (retain) {
            CSide.score_legacy_finishresult_retain(ptr)
        } else {
            ptr
        }
    }

    companion object
}
