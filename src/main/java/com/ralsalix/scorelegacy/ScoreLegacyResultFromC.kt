/*
 * Wraps a native result handle as a ScoreLegacyResult, forwarding each method to CSide and
 * wrapping returned handles or strings in Kotlin objects.
 */
package com.ralsalix.scorelegacy

class ScoreLegacyResultFromC: ScoreLegacyResult {
    var _self: Long = 0L

    constructor(handle: Long, retain: Boolean) {
        _self = if (retain) CSide.score_legacy_scorelegacyresult_retain(handle) else handle
    }

    fun _retain() : Long {
        return CSide.score_legacy_scorelegacyresult_retain(_self)
    }

    override fun finalize() {
        CSide.score_legacy_scorelegacyresult_destruct(_lock()._self)
    }

    override fun get(): ScoreLegacy {
        return ScoreLegacyFromC(CSide.score_legacy_scorelegacyresult_get(_lock()._self), false)
    }

    override fun getError(): Error {
        // The native int indexes Error.values(), matching the ordinal sent back by
        // ScoreLegacyResult; an out-of-range value throws.
        return Error.values()[CSide.score_legacy_scorelegacyresult_get_error(_lock()._self)]
    }

    override fun getErrorMessage(): String {
        return StringUtils.c_str(CSide.score_legacy_scorelegacyresult_get_error_message(_lock()._self), true)
    }

    override fun _lock() : ScoreLegacyResultFromC {
        return this
    }

    companion object {}
}
