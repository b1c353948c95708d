/*
 * Wraps a native transport handle; getTransportStatus passes the observer's native handle and
 * wraps the returned status without retaining it.
 */
package com.ralsalix.vphone

class TransportFromC(ptr: Long, incrementRefcount: Boolean) : Transport() {
    /**
     * Adopts ptr unless incrementRefcount asks for a new reference.
     */
    var _self: Long = if (incrementRefcount) CSide.vphone_transport_retain(ptr) else ptr

    override fun finalize() {
        // Releases _self, since _lock returns this.
        CSide.vphone_transport_destruct(_lock()._self)
    }

    override fun getTransportStatus(observer: Observer): TransportStatus {
        
        val returnValue = TransportStatusFromC(CSide.vphone_transport_get_transport_status(_lock()._self, observer._lock()._self), retain = false)
        return returnValue
    }
    override fun _lock(): TransportFromC{
        return this
    }
    fun _retain(): Long{
        return CSide.vphone_transport_retain(_self)
    }
    companion object
}
