/*
 * Watches an incoming call and, once it is disconnected with a reason, writes one incoming call
 * record with that cause and reports a missed call for the contact.
 */
package com.soltavia.csg4.services.call

import com.soltavia.csg4.services.contact.CsgContact
import com.ralsalix.vphone.Call
import com.ralsalix.vphone.CallState
import com.ralsalix.vphone.CallStateState
import com.ralsalix.vphone.Observer
import com.prireto.sc3.logging.Logger
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Date

class FedNewIncomingCallHandler(
    private val call: Call,
    private val contact: CsgContact
) : Observer(), KoinComponent {

    private var callState: CallState? = call.getState(this)

    private val callHistory: CallHistory by inject()
    private val callHelper: CallHelper by inject()

    override fun onChanged() {
        // A disconnect without a reason is ignored and leaves the state in place.
        if (callState?.state == CallStateState.DISCONNECTED) {
            callState?.disconnectedReason?.let { reason ->
                callState = null
                val csgReason = reason.toCsgDisconnectCause()
                Logger.log(
                    FedNewIncomingCallHandler::class.java,
                    "New incoming cal ${call.callId} rejection: $reason"
                )
                // The record is written with no call id and the current time rather than the
                // call's own timing.
                callHistory.addCallRecord(
                    contactUid = contact.uid,
                    isIncoming = true,
                    disconnectCause = csgReason,
                    isVideoRecording = false,
                    eventUtcDate = Date(System.currentTimeMillis()),
                    callId = null,
                    isVideoCall = call.isVideoCall
                )

                callHelper.onMissedCall(contact.uid)
            }
        }
    }
}
