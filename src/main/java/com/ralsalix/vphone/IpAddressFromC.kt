/*
 * Wraps a native IP address handle; getSegments converts the native segment list to a Kotlin
 * List<Int>, and finalize destructs _self.
 */
package com.ralsalix.vphone

class IpAddressFromC(handle: Long, retain: Boolean) :
    IpAddress() {

    override fun _lock(): IpAddressFromC {
        return this
    }

    override fun getSegments(): List<Int> {
        return ListIntUtils.at(
            CSide.vphone_ipaddress_get_segments(
                _lock()._self
            ), true
        )
    }

    fun _retain(): Long {
        return CSide.vphone_ipaddress_retain(_self)
    }

    /**
     * The handle is retained first only when retain is true.
     */
    var _self: Long = if (retain) CSide.vphone_ipaddress_retain(handle) else handle

    override fun finalize() {
        CSide.vphone_ipaddress_destruct(_lock()._self)
    }

    companion object
}
