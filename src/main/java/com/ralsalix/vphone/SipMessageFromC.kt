/*
 * Wraps a native message handle and reads its fields through the vphone_sipmessage calls. getType
 * maps the returned int to SipMessageType by index, so 1 becomes RESPONSE and any value past 2
 * throws. Strings are read with c_str and true, header results with ListStringUtils.at and true.
 */
package com.ralsalix.vphone

class SipMessageFromC(ptr: Long, retain: Boolean) : SipMessage() {
    var _self = 0L

    init {
        if (retain) {
            _self = CSide.vphone_sipmessage_retain(ptr)
        } else {
            _self = ptr
        }
    }

    fun _retain(): Long = CSide.vphone_sipmessage_retain(_self)

    override fun _lock() = this

    override fun finalize() {
        CSide.vphone_sipmessage_destruct(this._lock()._self)
    }

    companion object {
    }
    override fun getType() : SipMessageType {

        val _return = CSide.vphone_sipmessage_get_type(this._lock()._self)

        return SipMessageType.values()[_return]
    }
    override fun getError() : String {
    
        val _return = CSide.vphone_sipmessage_get_error(this._lock()._self)

        return StringUtils.c_str(_return, true)
    }
    override fun getHeaderValue(header: SipHeader) : List<String> {
        // The header goes out as its ordinal, the same index the SipMessage callback reads back.
        val _param_header = header.ordinal

        val _return = CSide.vphone_sipmessage_get_header_value(this._lock()._self, _param_header)

        return ListStringUtils.at(_return, true)
    }
    override fun getOtherHeaderValue(header: String) : List<String> {
        val _param_header = StringUtils.initString(header)

        val _return = CSide.vphone_sipmessage_get_other_header_value(this._lock()._self, _param_header)

        return ListStringUtils.at(_return, true)
    }
}
