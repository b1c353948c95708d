/*
 * Wraps one vphone Call and turns its native call state into CsgCallState updates for two sets of
 * listeners, with audio cues, video capture and security checks attached. Each state update goes
 * through updateState, which runs once at construction and again whenever it is called, and acts
 * only when the native state actually changes. Reaching CONFIRMED records the connect time, runs
 * the security check and plays the secured tone once. Reaching DISCONNECTED detaches the
 * observers, stores the disconnect cause and cancels the call's coroutine scope. Mute, hold, DTMF
 * and sound output go to the vphone call and CsgCallAudioHelper.
 */
package com.soltavia.csg4.services.call

import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.CsgSimpleEventDispatcher
import com.soltavia.csg4.services.applifecycle.ApplicationLifecycle
import com.soltavia.csg4.services.call.metrics.CsgCallMetricData
import com.soltavia.csg4.services.contact.CsgContact
import com.ralsalix.vphone.Call
import com.ralsalix.vphone.CallState
import com.ralsalix.vphone.CallStateState
import com.ralsalix.vphone.Observer
import com.ralsalix.vphone.VideoDeviceInfo
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.rtstack.DialPadCodes.InvalidDtmfValueException

import java.util.UUID

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgCallImpl(
    csgContact: CsgContact,
    override val vphoneCall: Call,
    private val incomingCall: Boolean,
    initialSoundOutput: CsgSoundOutputType,
) : CsgCall, CoroutineScope, KoinComponent {

    override val contact: CsgContact = csgContact

    /**
     * The Koin lookups are lazy, so the video device service is resolved on its first use through
     * getVideoDeviceService.
     */
    private val videoServiceLazy = inject<CallVideoDeviceService>()
    private val dispatchersLazy = inject<CsgDispatchers>()

    /**
     * Each call owns its own Job, which updateState cancels on DISCONNECTED; isActive then reads
     * false and security info is no longer dispatched.
     */
    override val coroutineContext: CoroutineContext = dispatchersLazy.value.default + Job()

    /**
     * Receives a state only when the native state has changed, after currentState has been
     * updated.
     */
    private val callStateDispatcher =
        CsgSimpleEventDispatcher<CsgCallState>()

    /**
     * Receives every update, including repeats of the current state, before the duplicate check in
     * updateState.
     */
    private val callStateListeners = CsgSimpleEventDispatcher<CsgCallState>()

    /**
     * Generated fresh for each instance rather than taken from the vphone call, so two wrappers of
     * the same call get different values.
     */
    override val remoteUid = UUID.randomUUID().toString()

    private val metricDataCollector = FedCallMetricDataCollector(vphoneCall)

    private val stateObserver = CallStateObserver(this)

    // Reopens the capture device when notified by ApplicationLifecycle
    private val foregroundListener: (Unit) -> Unit = { _ ->
        val captureSlot = vphoneCall.captureSlot
        getVideoDeviceService().openVideoDevice(captureSlot, videoMuted)
    }

    /**
     * Starts as true and is shared by hold, reject and the foreground listener; isOnHold reports
     * this same flag.
     */
    private var videoMuted = true

    private val securityDispatcher = CsgSimpleEventDispatcher<CsgSecurityInfo>()

    private val audioHelper = CsgCallAudioHelper(
        if (incomingCall) CsgCallDirection.INCOMING else CsgCallDirection.OUTGOING,
        initialSoundOutput
    )

    private val callStateChangeHandler = CsgCallStateChangeHandler(this)

    /**
     * Registers stateObserver with the native state object. It must be declared before the first
     * init block, because updateState reads it there.
     */
    val vphoneCallState: CallState = vphoneCall.getState(stateObserver)

    private var currentState: CallStateState? = null

    private var connectTime: Long = 0

    private var securityToneShown = false

    private var securityCheckResult: FedCallSecurityCheckResult? = null

    private var lastDisconnectCause: CsgDisconnectCause? = null

    override var keysChanged = false
        private set

    private var audioMuted = false

    /**
     * Runs updateState before the slot infos below are initialized, so the initial native state is
     * mirrored as soon as the object is built.
     */
    init {
        updateState()
        callStateChangeHandler.onCallCreated()
    }

    /**
     * Each slot registers a CallbackObserver whose label decides which of these two fields it
     * logs.
     */
    private var captureSlotInfo: VideoDeviceInfo? = vphoneCall.captureSlot.info(CallbackObserver("own", this))
    private var renderSlotInfo: VideoDeviceInfo? = vphoneCall.renderSlot.info(CallbackObserver("peer", this))

    /**
     * Only incoming calls reopen the capture device on foreground; the listener is removed again
     * when the call disconnects.
     */
    init {
        if (incomingCall) {
            ApplicationLifecycle.addForegroundListener(foregroundListener)
        }
    }

    override val id: String
        get() = vphoneCall.callId

    override val remoteNumber: String
        get() = vphoneCallState.certificate

    override val isIncoming
        get() = incomingCall

    override val connectTimeMillis: Long
        get() = connectTime

    override val durationSeconds: Int
        get() = vphoneCallState.duration

    override val soundOutput: CsgSoundOutputType
        get() = audioHelper.soundOutput

    override val isVideoRequested: Boolean
        get() = vphoneCallState.muteStateForVideo

    override val isVideoCall: Boolean
        get() = vphoneCall.isVideoCall

    override fun setMuted(muted: Boolean) {
        // isMuted returns this local flag rather than asking vphone, so it reflects only the mute
        // state set through this method.
        vphoneCall.setMuteStateForAudio(muted)
        audioMuted = muted
    }

    override val isMuted: Boolean
        get() = audioMuted

    override fun dtmf(value: String) {
        // Digits map to themselves, "*" and "#" to 10 and 11, "A" to "D" to 12 to 15
        val code: Byte? = try {
            // "5" gives 5 and passes; "12" parses but fails the range check and becomes null; "*"
            // throws NumberFormatException and falls through to the table.
            value.toByte().takeIf { it in 0..9 }
        } catch (e: NumberFormatException) {
            when (value) {
                "*" -> 10
                "#" -> 11
                "A" -> 12
                "B" -> 13
                "C" -> 14
                "D" -> 15
                else -> null
            }
        }
        if (code == null) {
            throw InvalidDtmfValueException("Invalid value supplied fpr DTMF $value")
        }

        // The tone is played locally with the numeric code, while vphone receives the original
        // string.
        audioHelper.playDtmf(code)

        vphoneCall.sendDtmfDigits(value)

    }

    override fun hangUp() {
        // The handler is notified before the native hangup, so it sees the end before any
        // DISCONNECTED update arrives.
        callStateChangeHandler.onCallEnded()
        vphoneCall.hangup()
    }

    override fun reject() {
        val captureSlot = vphoneCall.captureSlot
        // Before hanging up, the capture device is opened either with the current video mute flag
        // or as a muted device, depending on whether video was requested.
        if (isVideoRequested) {
            getVideoDeviceService().openVideoDevice(captureSlot, videoMuted)
        } else {
            getVideoDeviceService().openMutedDevice(captureSlot)
        }
        hangUp()
    }

    override val isOnHold: Boolean
        get() = videoMuted

    override fun hold() {
        val captureSlot = vphoneCall.captureSlot
        // Each call flips the flag, so the first hold after construction changes it from true to
        // false. The device is then reopened with the new value.
        videoMuted = !videoMuted

        getVideoDeviceService().openVideoDevice(captureSlot, videoMuted)
    }

    override fun reconnect() {
        // The in-call UI is shown before the native answer, so it is up before the state updates
        // that follow.
        callStateChangeHandler.showInCallUi()
        vphoneCall.answer()
    }

    override val state: CsgCallState
        get() {
            val newState = currentState
            // Both a missing state and a native state with no CsgCallState mapping are reported as
            // UNKNOWN.
            return if (newState == null) {
                CsgCallState.UNKNOWN
            } else {
                newState.toCsgCallState() ?: CsgCallState.UNKNOWN
            }
        }


    override fun addStateListener(callback: (CsgCallState) -> Unit) {
        callStateDispatcher.addListener(callback)
    }

    override fun removeStateListener(callback: (CsgCallState) -> Unit) {
        callStateDispatcher.removeListener(callback)
    }

    /**
     * Observers are the every-update set in callStateListeners, unlike the change-only listeners
     * above.
     */
    override fun removeStateObserver(callback: (CsgCallState) -> Unit) {
        callStateListeners.removeListener(callback)
    }

    override fun addStateObserver(function: (CsgCallState) -> Unit) {
        callStateListeners.addListener(function)
    }

    override fun addSoundOutputObserver(function: (CsgSoundOutputType) -> Unit) {
        audioHelper.soundOutputDispatcher.addListener(function)
    }

    override fun removeSoundOutputObserver(listener: (CsgSoundOutputType) -> Unit) {
        audioHelper.soundOutputDispatcher.removeListener(listener)
    }

    override fun setSoundOutput(csgSoundOutputType: CsgSoundOutputType) {
        audioHelper.soundOutput = csgSoundOutputType
    }

    override val disconnectCause: CsgDisconnectCause
        get() = lastDisconnectCause ?: CsgDisconnectCause.UNKNOWN

    override val securityInfo: CsgSecurityInfo?
        get() = securityCheckResult?.securityInfo

    override val securityInfoDispatcher get() = securityDispatcher

    fun getVideoDeviceService() = videoServiceLazy.value

    fun updateState() {

        val oldState = currentState
        val newState = vphoneCallState.state

        val csgNewState = newState.toCsgCallState()

        Logger.log(
            CsgCallImpl::class.java,
            "Call update: new state received $newState"
        )

        // This dispatch comes before the equality check, so observers also receive repeated
        // states.
        callStateListeners.dispatch(csgNewState)

        // Returning early prevents the CONFIRMED and DISCONNECTED work from running twice for the
        // same state.
        if (newState == oldState) {
            return
        }

        currentState = newState

        when (newState) {
            CallStateState.CONFIRMED -> {
                // Records the connect moment, which connectTimeMillis reports.
                connectTime = System.currentTimeMillis()

                // Security
                val securityInfoFetcher = FedCallSecurityChecker()

                // The check reads the native call state. Its result is kept for securityInfo, and
                // the non-null assertions below depend on this assignment.
                securityCheckResult = securityInfoFetcher(
                    callState = vphoneCallState
                )

                securityCheckResult!!.let { result ->

                    val info = result.securityInfo

                    // Once DISCONNECTED has cancelled the Job, isActive is false and this dispatch
                    // is skipped.
                    if (isActive) {
                        securityDispatcher.dispatch(info)
                    }

                }

                // A later return to CONFIRMED resets connectTime and redoes the check, but
                // keysChanged and the tone are set only the first time.
                if (!securityToneShown) {
                    securityCheckResult!!.let { result ->
                        keysChanged = result.didKeyExchange
                    }

                    audioHelper.playSecuredTone(keysChanged)

                    securityToneShown = true
                }
            }
            CallStateState.DISCONNECTED -> {
                // Detaching the observer from the call stops further state callbacks for this
                // wrapper.
                stateObserver.call = null
                ApplicationLifecycle.removeForegroundListener(foregroundListener)

                lastDisconnectCause = vphoneCallState.disconnectedReason.toCsgDisconnectCause()

                // A call that never connected still gets a timestamp, taken at disconnect, so
                // connectTimeMillis is never left at zero once the call has ended.
                if (connectTime == 0L) {
                    connectTime = System.currentTimeMillis()
                }

                audioHelper.onDisconnected(lastDisconnectCause)

                // Cancelling here makes isActive false for any later CONFIRMED handling.
                coroutineContext.cancel()

                // After this, CallbackObserver logs null orientation, size and format for both
                // devices.
                captureSlotInfo = null
                renderSlotInfo = null
            }
            else -> {
            }
        }

        // These run after the per-state work, so listeners already see the updated connect time,
        // disconnect cause and security info.
        callStateDispatcher.dispatch(csgNewState)

        audioHelper.onCallStateChange(csgNewState)

        callStateChangeHandler.handleCallStateChange(csgNewState)
    }

    private fun logVideoDeviceInfo(device: String, info: VideoDeviceInfo?) {
        Logger.log(
            CsgCallImpl::class.java,
            "Video device update: device = $device, orientation = ${info?.orientation()} width = ${info?.width()}, height = ${info?.height()}, format = ${info?.pixelFormat()}"
        )
    }


    internal class CallbackObserver(private val label: String, private val impl: CsgCallImpl) : Observer() {
        override fun onChanged() {
            // Any label other than "own" logs the render slot info.
            impl.logVideoDeviceInfo(label,  if (label == "own") impl.captureSlotInfo else impl.renderSlotInfo)
        }
    }

    /**
     * The list comes straight from the collector built on the same vphone call.
     */
    override val metrics: List<CsgCallMetricData>
        get() = metricDataCollector.metricData
}
