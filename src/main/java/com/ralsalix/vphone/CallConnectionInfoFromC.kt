/*
 * Wraps a native connection info handle in _self and reads each field straight from native code,
 * with _lock returning the wrapper itself. finalize destructs the handle when the wrapper is
 * collected.
 */
package com.ralsalix.vphone

public class CallConnectionInfoFromC internal constructor(var _self: Long, isRetained: Boolean) : CallConnectionInfo() {

    init {
        if (isRetained) {
            this._self = CSide.vphone_callconnectioninfo_retain(this._self)
        }
    }

    fun _retain(): Long {
        return CSide.vphone_callconnectioninfo_retain(_self)
    }
    public override fun finalize() {
        CSide.vphone_callconnectioninfo_destruct(_lock()._self)
    }
    public override fun getRtpAddress(): String {
        val ret_ = CSide.vphone_callconnectioninfo_get_rtp_address(_lock()._self)
        return StringUtils.c_str(ret_, true)
    }
    public override fun getRtpType(): CallConnectionType {
        val ret_ = CSide.vphone_callconnectioninfo_get_rtp_type(_lock()._self)
        // The native Int indexes CallConnectionType.values(), so 2 becomes PEER_REFLEXIVE. A value
        // outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        return CallConnectionType.values()[ret_]
    }
    public override fun getRtcpAddress(): String {
        val ret_ = CSide.vphone_callconnectioninfo_get_rtcp_address(_lock()._self)
        return StringUtils.c_str(ret_, true)
    }
    public override fun getRtcpType(): CallConnectionType {
        val ret_ = CSide.vphone_callconnectioninfo_get_rtcp_type(_lock()._self)
        return CallConnectionType.values()[ret_]
    }
    public override fun _lock(): CallConnectionInfoFromC {
        return this
    }

    internal companion object {
    }
}
