package com.soltavia.csg4.services.call

import com.ralsalix.vphone.Observer

/**
 * Hands each state change of the vphone call on to [call], until the call detaches it.
 */
class CallStateObserver(var call: CsgCallImpl?) : Observer() {
    override fun onChanged() {
        call?.updateState()
    }
}
