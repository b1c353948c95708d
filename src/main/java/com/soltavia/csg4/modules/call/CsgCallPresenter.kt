/*
 * Presents the current call to an observer. On construction it takes the active call from the call
 * service, fills a parameters object with status text, contact fields and security info, and
 * subscribes to the call's state, the call's security info and updates to the call's contact.
 * State changes run in a coroutine scope built on the main dispatcher: entering IN_CALL starts a
 * once-per-second status timer, and DISCONNECTED fires either a hang-up event or a call event.
 * clearObserver must be called to remove the listeners added in init and the sound config
 * presenter's observers, and to cancel the scope, which ends the timer.
 */
package com.soltavia.csg4.modules.call

import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.base.CsgPresenterInitializationFailedException
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.call.CsgCallState
import com.soltavia.csg4.services.call.CsgDisconnectCause
import com.soltavia.csg4.services.call.CsgSecurityInfo
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.CsgContact
import com.soltavia.csg4.services.support.SupportContactRepository
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.utils.CsgDialogUtils
import com.soltavia.csg4.utils.CsgUtils
import com.prireto.sc3.headset.HeadsetReceiver
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgCallPresenter(private val context: Context) : CsgPresenter<CsgCallParameters>(), CoroutineScope, KoinComponent {
    private val dispatchers: CsgDispatchers by inject()
    /**
     * The scope's own Job lets cancel() in clearObserver stop every coroutine launched here,
     * including the timer loop.
     */
    override val coroutineContext: CoroutineContext =
        dispatchers.main + Job()

    val callService: CallService by inject()
    val contactService: ContactService by inject()

    private val headsetReceiver: HeadsetReceiver by inject()
    private val userDetails: UserDetails by inject()
    private val supportContactRepository: SupportContactRepository by inject()

    /**
     * Construction throws when there is no current call, and this same call object is used for the
     * presenter's whole lifetime.
     */
    private val call = callService.currentCall ?: throw
    CsgPresenterInitializationFailedException("No active call")

    /**
     * The listeners are kept in fields so that the same instances are passed to both the add and
     * the remove calls.
     */
    private val stateListener: (CsgCallState) -> Unit = this::onStateChange
    private val contactUpdatedListener: (CsgContact) -> Unit = {
        updateContact(it)
        parameters.notifyObserver()
    }

    /**
     * Values from the dispatcher are flagged true, while the value already present at construction
     * is set in init with false.
     */
    private val securityInfoListener: (CsgSecurityInfo) -> Unit = {
        parameters.securityInfoValue.postValue(CsgCallSecurityInfoValue(it, true))
    }

    val soundConfigPresenter =
        CsgCallSoundConfigPresenter()

    override fun getParameters(): CsgCallParameters = parameters
    /**
     * Property initializers run in the order they are declared, so this line must stay below
     * soundConfigPresenter, which it reads, and above the init block, which uses it.
     */
    private val parameters = CsgCallParameters(soundConfigPresenter.parameters)

    init {
        with(parameters) {
            statusText.setValue(getStatusText(call.state))
        }
        updateContact(call.contact)
        call.securityInfo?.let {
            parameters.securityInfoValue.setValue(CsgCallSecurityInfoValue(it, false))
        }
        // Running the handler for the current state lets a call that is already IN_CALL or
        // DISCONNECTED start its timer or its end event without waiting for a change.
        onStateChange(call.state)

        call.addStateListener(stateListener)
        call.securityInfoDispatcher.addListener(securityInfoListener)
        // The listener is keyed by the contact's uid, and removal in clearObserver must use
        // that same key.
        contactService.addUidListener(call.contact.uid, contactUpdatedListener)
    }

    override fun clearObserver() {
        super.clearObserver()
        contactService.removeUidListener(call.contact.uid, contactUpdatedListener)
        call.removeStateListener(stateListener)
        with(soundConfigPresenter) {
            call.removeStateObserver(callChangeListener)
            call.removeSoundOutputObserver(soundListener)
        }
        call.securityInfoDispatcher.removeListener(securityInfoListener)
        // Cancelling after the removals means no listener can launch new work into a dead scope.
        cancel()
    }

    override fun attachObserver(observer: CsgObserver<CsgCallParameters>) {
        parameters.attachObserver(observer)
    }

    fun showForceWiredHeadphonesMessage() {
        parameters.dialogEvent.postValue(
            CsgDialogUtils.createMessageOnlyDialog(
                context,
                R.string.force_wired_headphones_setting_is_enabled_message
            )
        )
    }

    /**
     * IN_CALL shows the formatted call duration, and any other state shows the string resource
     * mapped to that state.
     */
    fun getStatusText(state: CsgCallState) =
        if (state == CsgCallState.IN_CALL) CsgUtils.formatDuration(call.durationSeconds) else
            context.getString(CsgUtils.getCallStateResId(state))

    /**
     * This is true only when the setting is enabled and no headset is plugged in.
     */
    fun isForceAudioOnlyOnWiredHeadphones(): Boolean {
        return userDetails.isEnabled(UserDetailsKey.FORCE_CALL_AUDIO_ONLY_ON_WIRED_HEADPHONES) && !headsetReceiver.isPlugged
    }

    /**
     * The digits are sent as DTMF first and then appended to the footer, so sending "1" and then
     * "23" adds "123".
     */
    fun appendDigits(digits: String) {
        call.dtmf(digits)

        with(parameters) {
            footer += digits
            notifyObserver()
        }
    }

    private fun onStateChange(state: CsgCallState) {
        launch {
            with(parameters) {
                statusText.postValue(getStatusText(state))
                when (state) {
                    CsgCallState.IN_CALL -> {
                        if (isForceAudioOnlyOnWiredHeadphones()) {
                            showForceWiredHeadphonesMessage()
                        }

                        // Launching in the presenter's scope rather than as a child of the
                        // enclosing coroutine lets that coroutine finish at once. The loop ends
                        // when the state leaves IN_CALL or the scope is cancelled.
                        this@CsgCallPresenter.launch {
                            // The start time is formatted once, and each tick combines it with the
                            // current duration through the call_timer_status string.
                            val formattedStartingTime = CsgUtils.formatDate(call.connectTimeMillis, "HH:mm")
                            while (call.state == CsgCallState.IN_CALL) {
                                val timeString = CsgUtils.formatDuration(call.durationSeconds)
                                statusText.setValue(context.getString(R.string.call_timer_status, formattedStartingTime, timeString))

                                delay(1000)
                            }
                        }
                    }

                    CsgCallState.DISCONNECTED -> {
                        // Rating is offered only after a successful call when enabled and a support contact exists
                        if (call.disconnectCause != CsgDisconnectCause.SUCCESS
                            || !userDetails.isEnabled(UserDetailsKey.CALL_RATING)
                            || !supportContactRepository.hasSupportContact()
                        ) {
                            hangUpEvent.setValue(Unit)
                        } else {
                            callEvent.setValue(call)
                        }
                    }
                    else -> {}
                }
            }
        }

    }

    /**
     * This assigns the fields without notifying, so callers that need the observer updated call
     * notifyObserver, as the contact listener does.
     */
    fun updateContact(contact: CsgContact) {
        with(parameters) {
            title = contact.title
            subtitle = contact.firstName
            phoneNumber = contact.displayName
            key = contact.photo
        }
    }
}
