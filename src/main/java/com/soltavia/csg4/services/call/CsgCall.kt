package com.soltavia.csg4.services.call

import com.soltavia.csg4.CsgSimpleEventDispatcher
import com.soltavia.csg4.services.call.metrics.CsgCallMetricData
import com.soltavia.csg4.services.contact.CsgContact
import com.ralsalix.vphone.Call

/**
 * A voice or video call with one contact, as the call screens and services see it.
 */
interface CsgCall {
    val vphoneCall: Call
    val contact: CsgContact
    val id: String
    val remoteUid: String
    val remoteNumber: String
    val isIncoming: Boolean
    val isOutgoing: Boolean get() = !isIncoming
    val connectTimeMillis: Long
    val durationSeconds: Int
    val soundOutput: CsgSoundOutputType
    val isVideoRequested: Boolean
    val isVideoCall: Boolean
    val isMuted: Boolean
    val isOnHold: Boolean
    val isConnected: Boolean get() = state == CsgCallState.IN_CALL
    val state: CsgCallState
    val disconnectCause: CsgDisconnectCause
    val securityInfo: CsgSecurityInfo?
    val securityInfoDispatcher: CsgSimpleEventDispatcher<CsgSecurityInfo>
    val metrics: List<CsgCallMetricData>
    val keysChanged: Boolean

    fun setMuted(muted: Boolean)
    fun dtmf(value: String)
    fun hangUp()
    fun reject()
    fun hold()
    fun reconnect()
    fun addStateListener(callback: (CsgCallState) -> Unit)
    fun removeStateListener(callback: (CsgCallState) -> Unit)
    fun addStateObserver(function: (CsgCallState) -> Unit)
    fun removeStateObserver(callback: (CsgCallState) -> Unit)
    fun addSoundOutputObserver(function: (CsgSoundOutputType) -> Unit)
    fun removeSoundOutputObserver(listener: (CsgSoundOutputType) -> Unit)
    fun setSoundOutput(csgSoundOutputType: CsgSoundOutputType)
}
