package com.soltavia.csg4.modules.video_call

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.call.CsgCallSoundConfigParameters
import com.soltavia.csg4.services.call.CsgSecurityInfo
import com.ralsalix.vphone.Call
import com.hadilq.liveevent.LiveEvent

/**
 * Video call parameters
 */

class FedVideoCallParameters(
    val soundConfigParameters: CsgCallSoundConfigParameters,
) : CsgParameters<FedVideoCallParameters>() {
    /**
     * Held by the parameters so the view can build its renderer from the current call.
     */
    val call = MutableLiveData<Call>()

    val videoEnabled = MutableLiveData<Boolean>()

    val statusText = MutableLiveData<String>()

    val nameText = MutableLiveData<String>()

    /**
     * The call has finished
     */
    val finishEvent = LiveEvent<Unit>()

    /**
     * Display popup that contains info about encryption
     */
    val securityInfoEvent = LiveEvent<CsgSecurityInfo>()

    /**
     * State information about the local user: video
     */
    val isVideoMuted = MutableLiveData<Boolean>()

    /**
     * State information about the local user: audio
     */
    val isMuted = MutableLiveData<Boolean>()

    /**
     * Security level of the call
     */
    val securityInfo = MutableLiveData<CsgSecurityInfo>()
    var remoteName = MutableLiveData<String>("")
    /**
     * Starts as connected; remoteName starts empty, so observers get a value before the call
     * reports one.
     */
    val isConnected = MutableLiveData<Boolean>(true)
    val controlsVisible = MutableLiveData<Boolean>(true)

    /** True while the first camera (the front one where there is one) is capturing. */
    val frontCamera = MutableLiveData<Boolean>(true)
}
