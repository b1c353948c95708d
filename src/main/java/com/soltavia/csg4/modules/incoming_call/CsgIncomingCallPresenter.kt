/*
 * Runs the incoming-call screen. It reads the call service's current call, fills a parameters
 * object with contact details and a voice or video prompt, and pushes each change to the attached
 * observer through notifyObserver. Answer and hang-up clicks act on the current call and then set
 * finishImmediately to close the screen. A disconnected state, a missing call, or a resume after
 * the call stops pending also close it. Listeners added in init stay registered until
 * clearObserver removes them and cancels any answer coroutine still running.
 */
package com.soltavia.csg4.modules.incoming_call

import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.call.CsgCall
import com.soltavia.csg4.services.call.CsgCallState
import com.soltavia.csg4.services.call.isPendingCall
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.CsgContact
import com.prireto.sc3.logging.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgIncomingCallPresenter(
    private val context: Context
) : CsgPresenter<CsgIncomingCallParameters>(), KoinComponent, CoroutineScope {

    private val dispatchers by inject<CsgDispatchers>()
    /**
     * Pairs the main dispatcher with a fresh Job, so cancelling the context in clearObserver stops
     * answer validations still in flight.
     */
    override val coroutineContext: CoroutineContext = dispatchers.main + Job()

    private val params = CsgIncomingCallParameters()

    private val callService by inject<CallService>()
    private val contactService by inject<ContactService>()

    private val stateListener: (CsgCallState) -> Unit = { state ->
        if (state == CsgCallState.DISCONNECTED) {
            dismissCall()
        }
    }

    private val contactListener: (CsgContact) -> Unit = { contact ->
        updateFromContact(contact)
        params.notifyObserver()
    }

    /**
     * Captured once at construction, so clearObserver removes the contact listener under the same
     * uid it was added with. When there is no call, this read already dismisses the screen.
     */
    private val contact: CsgContact? = currentCall?.contact

    init {
        params.answerClickListener = {
            launch {
                // Validation runs in a coroutine on the main dispatcher. When it fails, the error
                // text replaces the title and the screen stays open.
                val result =
                    callService.commonValidations.canAnswerIncomingCall(callService.currentCall)
                if (result.canStartCall) {
                    currentCall?.reconnect()
                    dismissCall()
                } else {
                    params.title = result.error
                    params.notifyObserver()
                }
            }
        }
        params.hangupClickListener = {
            Logger.log(
                CsgIncomingCallPresenter::class.java,
                "Call update: hangup button clicked on incoming call screen"
            )
            currentCall?.hangUp()
            dismissCall()
        }

        // Each currentCall read queries the service again and dismisses the screen if no call
        // remains.
        currentCall?.let {
            updateFromContact(contact!!)
        }

        currentCall?.let {
            params.incomingTextData.value =
                context.getString(
                    when {
                        it.isVideoCall -> R.string.incoming_video_call_ellipsis
                        else -> R.string.incoming_voice_call_ellipsis
                    }
                )
        }

        currentCall?.addStateListener(stateListener)
        if (contact != null) {
            // The listener is keyed by uid, and clearObserver removes it under the same key.
            contactService.addUidListener(contact.uid, contactListener)
        }
    }

    override fun getParameters() = params

    override fun clearObserver() {
        super.clearObserver()
        contact?.let { contactService.removeUidListener(it.uid, contactListener) }
        currentCall?.removeStateListener(stateListener)
        coroutineContext.cancel()
    }

    override fun onResume() {
        // A null call compares unequal to false, so only an existing non-pending call finishes
        // here. The getter has already dismissed the screen for a null call.
        if (currentCall?.isPendingCall == false) {
            params.finishImmediately = true
            params.notifyObserver()
        }
    }

    override fun attachObserver(observer: CsgObserver<CsgIncomingCallParameters>) {
        params.attachObserver(observer)
    }

    /**
     * This getter has a side effect: every read with no current call signals the observer to
     * finish.
     */
    private val currentCall: CsgCall?
        get() {
            if (callService.currentCall == null) {
                dismissCall()
            }
            return callService.currentCall
        }

    private fun updateFromContact(contact: CsgContact) {
        params.contactAlias = contact.firstName
        params.contactName = contact.title
        params.pictureUrl = contact.displayName
        params.pictureBytes = contact.photo
    }

    private fun dismissCall() {
        params.finishImmediately = true
        params.notifyObserver()
    }
}
