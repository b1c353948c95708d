/*
 * Bridges a Kotlin transport to native code. _lock creates the native object from CSide.ref(this)
 * when the weak handle yields 0. Native status requests arrive at _vtable_getTransportStatus_impl,
 * which wraps the native observer in ObserverFromC and calls getTransportStatus.
 */
package com.ralsalix.vphone

import androidx.annotation.Keep

abstract class Transport {
    var _weakSelf: Long = 0

    open fun _lock(): TransportFromC{
        var s = CSide.vphone_transport_weak_lock(_weakSelf)
        if (s == 0L){
            s = CSide.vphone_transport_subclass(CSide.ref(this), _vtable_destruct, _vtable_getTransportStatus)
            _weakSelf = CSide.vphone_transport_weak_ptr(s)
        }
        return TransportFromC(s,false)
    }
    companion object {
        var _vtable_destruct: Long = CSide.prepare(Transport::class.java, "_vtable_destruct_impl", "(JJ)V")
        var _vtable_getTransportStatus: Long = CSide.prepare(Transport::class.java, "_vtable_getTransportStatus_impl", "(JJJ)J")
        @JvmStatic
        @Suppress("other")
        @Keep
        fun _vtable_destruct_impl(me: Long, extra: Long) {
            // Counterpart of the CSide.ref(this) passed when the native object was created.
            CSide.unref(me)
        }

        @JvmStatic
        @Suppress("other")
        @Keep
        fun _vtable_getTransportStatus_impl(me: Long, extra: Long, observer: Long): Long {
            
            val returnValue = (CSide.getref(me) as Transport).getTransportStatus(ObserverFromC(observer,true))
            // The returned status is locked to a native handle and retained once more for the
            // native caller.
            return returnValue._lock()._retain()
        }
    }

    open fun finalize() {
        CSide.vphone_transport_weak_destruct(_weakSelf)
    }

    abstract fun getTransportStatus(observer: Observer): TransportStatus
}
