/*
 * Wraps a native score-legacy handle behind the ScoreLegacy interface: each method forwards the
 * stored handle to a CSide call, and finalize passes the handle to the native destruct call.
 */
package com.ralsalix.scorelegacy

class ScoreLegacyFromC: ScoreLegacy {
    var _self: Long = 0L

    constructor(handle: Long, retain: Boolean) {
        // With retain false, the given handle is adopted as is rather than passed through the
        // retain call.
        _self = if (retain) CSide.score_legacy_scorelegacy_retain(handle) else handle
    }

    fun _retain() : Long {
        return CSide.score_legacy_scorelegacy_retain(_self)
    }

    override fun finalize() {
        CSide.score_legacy_scorelegacy_destruct(_lock()._self)
    }

    override fun finish(): FinishResult {
        return FinishResultFromC(CSide.score_legacy_scorelegacy_finish(_lock()._self), false)
    }

    override fun update(bytes_data: ByteArray): ByteArray {
        return BinaryUtils.data(CSide.score_legacy_scorelegacy_update(_lock()._self, BinaryUtils.initBinary(bytes_data)), true)
    }

    override fun _lock() : ScoreLegacyFromC {
        return this
    }

    companion object {}
}
