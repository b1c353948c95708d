/*
 * Holds the call routing screen's state as observable values: the routing method, the peer-to-peer
 * and media relay flags, and the STUN and TURN settings.
 */
package com.soltavia.csg4.modules.settings.advanced.srtp.call_routing

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.utils.field_edition.CsgEditTextViewFieldEvent
import com.hadilq.liveevent.LiveEvent

class CallRoutingParameters : CsgParameters<CallRoutingParameters>() {
    val routingMethod = MutableLiveData<CallRoutingMethod>()
    val peerToPeerEnabled = MutableLiveData<Boolean>()
    val mediaRelayEnabled = MutableLiveData<Boolean>()

    val stunEnabled = MutableLiveData<Boolean>()
    val stunUrl = MutableLiveData<String>()

    val turnEnabled = MutableLiveData<Boolean>()
    val turnUrl = MutableLiveData<String>()
    val turnUsername = MutableLiveData<String>()
    val turnPassword = MutableLiveData<String>()

    /**
     * LiveEvent delivers each edit request once, whereas MutableLiveData replays its latest value
     * to a new observer.
     */
    val fieldEditEvents =
        LiveEvent<CsgEditTextViewFieldEvent<CallRoutingTextViewField>>()
}
