/*
 * Wraps a native SIP core handle; parseSipMessage sends the text as an initString handle and
 * adopts the returned message handle without retaining it.
 */
package com.ralsalix.vphone

class SipCoreFromC(ptr: Long, retain: Boolean) : SipCore() {
    var _self = 0L

    init {
        if (retain) {
            _self = CSide.vphone_sipcore_retain(ptr)
        } else {
            _self = ptr
        }
    }

    fun _retain(): Long = CSide.vphone_sipcore_retain(_self)

    override fun _lock() = this

    /**
     * Releases the single hold this wrapper owns.
     */
    override fun finalize() {
        CSide.vphone_sipcore_destruct(this._lock()._self)
    }

    companion object {
    }
    override fun parseSipMessage(msg: String) : SipMessage {
        val _param_msg = StringUtils.initString(msg)

        val _return = CSide.vphone_sipcore_parse_sip_message(this._lock()._self, _param_msg)

        return SipMessageFromC(_return, false)
    }
}
