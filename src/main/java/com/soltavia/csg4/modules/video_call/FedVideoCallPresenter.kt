/*
 * Drives the video call screen for the call service's current call. Construction fails when there
 * is no call or it is not a video call. Otherwise init fills the screen parameters from the call
 * and registers listeners that keep the name, security info, video flag and status text current.
 * State changes go through handleStateChange, which runs a once-a-second status loop while in call
 * and signals finish on disconnect. The hide-controls timer job lives in the inactivity helper, so
 * the presenter and InactivityRunnable cancel the same job. clearObserver must run at teardown: it
 * removes each listener by the instance added here and cancels both coroutine scopes.
 */
package com.soltavia.csg4.modules.video_call

import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.base.CsgPresenterInitializationFailedException
import com.soltavia.csg4.modules.call.CsgCallSoundConfigPresenter
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.call.CsgCall
import com.soltavia.csg4.services.call.CsgCallState
import com.soltavia.csg4.services.call.CsgSecurityInfo
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.CsgContact
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.utils.CsgDialogUtils
import com.soltavia.csg4.utils.CsgUtils
import com.prireto.sc3.headset.HeadsetReceiver
import com.ralsalix.vphone.VideoDevice
import com.ralsalix.vphone.VideoResolution
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class FedVideoCallPresenter(private val context: Context) : CsgPresenter<FedVideoCallParameters>(), CoroutineScope, KoinComponent {

    private val dispatchers: CsgDispatchers by inject()
    override fun getParameters(): FedVideoCallParameters = parameters
    private val parameters: FedVideoCallParameters
    val inactivityHelper: FedVideoInactivityAnimationHelper

    /**
     * Main dispatcher plus its own Job, so cancelling this context in clearObserver stops the
     * status loop launched in handleStateChange; dispatchers is declared above, so it exists when
     * this line runs.
     */
    override val coroutineContext: CoroutineContext = dispatchers.main + Job()

    private val callService: CallService by inject()
    val call: CsgCall
    val soundConfigPresenter: CsgCallSoundConfigPresenter

    private val contactService: ContactService by inject()
    private val headsetReceiver: HeadsetReceiver by inject()
    val userDetails : UserDetails by inject()

    /**
     * Listeners are kept as fields so the same instances can be passed again when they are removed
     * in clearObserver. They reach parameters and call through functions, which run only after init
     * has set both.
     */
    private val stateListener: (CsgCallState) -> Unit = {
        handleStateChange(it)
    }

    /**
     * Reacts to any state observation by only re-reading whether video is requested.
     */
    private val callChangeListener: (CsgCallState) -> Unit = {
        onVideoRequestChanged()
    }

    /**
     * Applies contact updates to the displayed title and first name.
     */
    private val contactUpdatedListener: (CsgContact) -> Unit = { contact ->
        this@FedVideoCallPresenter.getParameters().nameText.postValue(contact.title)
        this@FedVideoCallPresenter.getParameters().remoteName.postValue(contact.firstName)
    }

    private val securityInfoListener: (CsgSecurityInfo) -> Unit = {
        this@FedVideoCallPresenter.getParameters().securityInfo.postValue(it)
    }

    private fun onVideoRequestChanged() = parameters.videoEnabled.postValue(call.isVideoRequested)

    init {
        // Fails construction when the service has no current call; the non-video check below fails
        // the same way, so every later member can assume a live video call.
        call = callService.currentCall
                ?: throw CsgPresenterInitializationFailedException("No active call")

        if(!call.isVideoCall) {
            throw CsgPresenterInitializationFailedException("No video call")
        }

        soundConfigPresenter = CsgCallSoundConfigPresenter()

        parameters = FedVideoCallParameters(soundConfigPresenter.parameters)
        inactivityHelper = FedVideoInactivityAnimationHelper(parameters)

        parameters.statusText.setValue(getStatusText(call.state))
        parameters.call.setValue(call.vphoneCall)
        parameters.videoEnabled.setValue(call.isVideoRequested)

        val contact = call.contact
        parameters.nameText.postValue(contact.title)
        parameters.remoteName.postValue(contact.firstName)

        val securityInfo = call.securityInfo
        if(securityInfo != null) {
            parameters.securityInfo.postValue(securityInfo)
        }

        // A call already on hold starts with local video marked muted.
        parameters.isVideoMuted.postValue(call.isOnHold)

        // Runs the current state through the same handling before the listener is added, so an
        // already connected call starts its timer and a disconnected one finishes at once.
        handleStateChange(call.state)

        call.addStateListener(stateListener)
        call.addStateObserver(callChangeListener)
        call.securityInfoDispatcher.addListener(securityInfoListener)
        // The contact's uid is the key for this listener; removal must use the same value.
        contactService.addUidListener(call.contact.uid, contactUpdatedListener)

    }

    override fun clearObserver() {
        super.clearObserver()
        contactService.removeUidListener(call.contact.uid, contactUpdatedListener)
        soundConfigPresenter.call.removeStateObserver(soundConfigPresenter.callChangeListener)
        soundConfigPresenter.call.removeSoundOutputObserver(soundConfigPresenter.soundListener)
        call.removeStateListener(stateListener)
        call.removeStateObserver(callChangeListener)
        call.securityInfoDispatcher.removeListener(securityInfoListener)
        // Cancelling both scopes ends the status loop and any pending hide timer, so neither
        // writes to parameters after teardown.
        this.coroutineContext.cancel()
        inactivityHelper.coroutineContext.cancel()
    }

    fun hangup() = call.hangUp()

    /** Leaves the video screen; the call goes on. */
    fun goBack() = parameters.finishEvent.setValue(Unit)

    fun showSecurityInfo() {
        call.securityInfo?.let { parameters.securityInfoEvent.setValue(it) }
    }

    /** Captures from the other camera while video is on; devices list the front camera first. */
    fun switchCamera() {
        // A null value counts as front, so the first switch picks index 1. Example: frontCamera
        // true opens device 1 and the flag becomes false; the next switch picks device 0. With a
        // single device getOrNull(1) is null and the method returns without changing the flag.
        val front = parameters.frontCamera.value != false
        val device = VideoDevice.devices().getOrNull(if (front) 1 else 0) ?: return
        // On hold the capture is not reopened, but the flag still flips.
        if (!call.isOnHold) call.vphoneCall.captureSlot.open(device, VideoResolution.HIGH)
        parameters.frontCamera.setValue(!front)
    }

    /** A touch shows hidden controls, or restarts the timer that hides them. */
    fun onScreenTouched() {
        if (parameters.controlsVisible.value == true) startTouchTimer() else parameters.controlsVisible.setValue(true)
    }

    /** Hides the controls after five seconds unless a touch restarts or a stop cancels the timer. */
    fun startTouchTimer() {
        // Cancelling first keeps at most one hide job; the new job replaces the field that
        // InactivityRunnable also cancels.
        inactivityHelper.animationJob?.cancel()
        inactivityHelper.animationJob = inactivityHelper.launch {
            delay(5000L)
            parameters.controlsVisible.setValue(false)
        }
    }

    fun stopTouchTimer() {
        inactivityHelper.animationJob?.cancel()
    }

    /** While the remote video is muted there is nothing to watch, so the controls stay shown. */
    fun checkInactiveStateAbandoned(remoteVideoMuted: Boolean) {
        if (remoteVideoMuted) {
            stopTouchTimer()
            parameters.controlsVisible.setValue(true)
        }
    }

    fun showForceWiredHeadphonesMessage() {
        parameters.dialogEvent.postValue(CsgDialogUtils.createMessageOnlyDialog(context, R.string.force_wired_headphones_setting_is_enabled_message))
    }

    /**
     * Outside IN_CALL the state's own string replaces the formatted duration; e.g. IN_CALL yields
     * formatDuration(durationSeconds), while DISCONNECTED yields the text for that state's
     * resource id.
     */
    fun getStatusText(state: CsgCallState): String {
        var statusText = CsgUtils.formatDuration(call.durationSeconds)
        if (state != CsgCallState.IN_CALL) {
            statusText = context.getString(CsgUtils.getCallStateResId(state))
        }
        return statusText
    }

    /**
     * True only when the force-audio-only setting is on and no headset is plugged in; entering
     * IN_CALL then shows the message dialog.
     */
    fun needsWiredHeadsetAudioOnly(): Boolean {
        return userDetails.isEnabled(UserDetailsKey.FORCE_CALL_AUDIO_ONLY_ON_WIRED_HEADPHONES) && !headsetReceiver.isPlugged
    }

    private fun handleStateChange(state: CsgCallState) {
        // Set for every state, so the text is right before the loop below takes over.
        parameters.statusText.postValue(this.getStatusText(state))

        when (state) {
            CsgCallState.IN_CALL -> {
                if (needsWiredHeadsetAudioOnly()) {
                    showForceWiredHeadphonesMessage()
                }

                // Launched on this presenter's scope: it rewrites the status each second with the
                // connect time and running duration, and ends once the call leaves IN_CALL or
                // clearObserver cancels the scope.
                launch {
                    // Formatted once before the loop and reused on each tick.
                    val initialTimer = CsgUtils.formatDate(call.connectTimeMillis, "HH:mm")
                    while (call.state == CsgCallState.IN_CALL) {
                        parameters.statusText.setValue(context.getString(R.string.call_timer_status, initialTimer, CsgUtils.formatDuration(call.durationSeconds)))
                        delay(1000L)
                    }
                }
            }
            CsgCallState.DISCONNECTED -> {
                // Disconnect closes the screen through the same finish event that goBack uses.
                parameters.finishEvent.postValue(Unit)
            }
            else -> {
                // nothing to do.
            }
        }
    }
}
