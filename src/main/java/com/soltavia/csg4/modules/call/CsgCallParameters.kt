package com.soltavia.csg4.modules.call

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.services.call.CsgCall
import com.soltavia.csg4.services.call.CsgSecurityInfo
import com.hadilq.liveevent.LiveEvent

class CsgCallParameters(val soundConfigParameters: CsgCallSoundConfigParameters) : CsgParameters<CsgCallParameters>() {
    var phoneNumber: String? = null

    /**
     * Nullable and unset until assigned by the caller.
     */
    var key: ByteArray? = null

    /**
     * True if call has been muted by user.
     */
    var muted: Boolean = false

    /**
     * True if call speaker has been enabled by user.
     */
    val speakerEnabled = MutableLiveData<Boolean>()
    /**
     * Starting value for the speaker, separate from speakerEnabled, which reflects the user's
     * choice.
     */
    var defaultSpeaker = true // by default start with the speaker on

    /**
     * Signal to terminate the call.
     */
    val hangUpEvent = LiveEvent<Unit>()

    /**
     * User-friendly call status display like dialing, ringing, etc.
     */
    var statusText = MutableLiveData<String>("")

    /**
     * Display texts default to empty strings, not null.
     */
    override var title: String? = ""

    var subtitle: String = ""

    var footer: String = ""

    /**
     * Represents call security being verified
     */
    val securityInfoValue = MutableLiveData<CsgCallSecurityInfoValue>()

    /**
     * This event signals to the call to display security information to the user.
     */
    val securityInfoEvent = LiveEvent<CsgSecurityInfo?>()

    /**
     * This event signals when call has been placed or established.
     */
    val callEvent = LiveEvent<CsgCall?>()
}
