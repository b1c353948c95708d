/*
 * Wraps a call object that lives in native code: each getter forwards the held handle to a
 * matching native getter, and finalize destroys that handle.
 */
package com.ralsalix.backup

class CallFromC : Call {
    companion object

    var _self: Long = 0

    /**
     * With withRetain true, the wrapper takes a new native reference; with false, it adopts ref as
     * is, and finalize later releases it.
     */
    constructor(ref: Long, withRetain: Boolean) {
        if (withRetain) {
            this._self = CSide.backup_call_retain(ref)
        } else {
            this._self = ref
        }
    }

    /**
     * This object is already backed by native code, so it needs no wrapper and returns itself.
     */
    override fun _lock(): CallFromC {
        return this
    }

    fun _retain(): Long = CSide.backup_call_retain(this._self)


    override fun finalize() {
        CSide.backup_call_destruct(this._lock()._self)
    }

    override fun getResult(): Double {
        return CSide.backup_call_get_result(this._lock()._self)
    }

    override fun getTimestampStarted(): Double {
        return CSide.backup_call_get_timestamp_started(this._lock()._self)
    }

    override fun getTimestampEnded(): Double {
        return CSide.backup_call_get_timestamp_ended(this._lock()._self)
    }

    override fun getCallType(): Double {
        return CSide.backup_call_get_call_type(this._lock()._self)
    }

    override fun getIncoming(): Boolean {
        return CSide.backup_call_get_incoming(this._lock()._self)
    }

}
