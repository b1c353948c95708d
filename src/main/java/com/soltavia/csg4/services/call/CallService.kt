/*
 * Manages one active call at a time, stored in currentCall. Outgoing calls are validated and built
 * under a mutex, and incoming calls are either accepted or hung up. Each accepted call wraps the
 * vphone Call in CsgCallImpl, gets a starting sound output from chooseSoundOutput and gets the
 * shared state listener. That listener updates the contact's profile card when keys changed,
 * clears currentCall on DISCONNECTED and passes every state on to stateDispatcher subscribers.
 * Headset events registered in init re-run the output choice for the current call.
 */
package com.soltavia.csg4.services.call

import com.soltavia.csg4.CommonValidations
import com.soltavia.csg4.CsgSimpleEventDispatcher
import com.soltavia.csg4.CsgSimpleEventDispatcherRegistrator
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.CsgContact
import com.soltavia.csg4.services.crypto.CryptoService
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.ralsalix.vphone.Call
import com.ralsalix.vphone.CallConfiguration
import com.ralsalix.vphone.VideoDevice
import com.ralsalix.vphone.VideoResolution
import com.prireto.sc3.bluetooth.BluetoothService
import com.prireto.sc3.headset.CsgHeadsetState
import com.prireto.sc3.headset.HeadsetReceiver
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.repository.ContactRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.KoinComponent
import org.koin.core.inject

class CallService : KoinComponent {
    private val storageAgent by inject<StorageAgent>()
    /**
     * Reading storageAgent here resolves its lazy injection while the object is being built, so
     * storageAgent must be declared above this line.
     */
    private val contactRepository: ContactRepository = storageAgent.contactRepository
    private val contactService by inject<ContactService>()

    val callActivityStarter: CallActivityStarter by inject()

    /**
     * Kept as a single instance so the same listener object passed to addStateListener is later
     * passed to removeStateListener.
     */
    private val callStateListener = ::onCallStateChange

    /**
     * Runs only from call callbacks, so stateDispatcher, which is declared further down, is
     * already set up when this runs.
     */
    private fun onCallStateChange(state: CsgCallState) {
        when (state) {
            CsgCallState.IN_CALL -> {
                // With no current call, this defaults to false, so no key update happens.
                val isSecureCall = currentCall?.keysChanged ?: false
                // An empty remote number counts as absent and skips the update.
                val contactAlias =
                    currentCall?.remoteNumber?.takeIf { it.isNotEmpty() }
                if (isSecureCall && contactAlias != null) {
                    Logger.log(
                        CallService::class.java,
                        "peer certificate mismatch. Updating contact key"
                    )
                    // A non-null contactAlias means currentCall was non-null when it was read
                    // above.
                    val csgContact = currentCall!!.contact
                    val priretoContact =
                        contactRepository.getContactByUuid(csgContact.uid)

                    // The stored key is the trimmed alias followed by a newline, e.g. " bob "
                    // becomes the bytes of "bob\n".
                    val key = "${contactAlias.trim()}\n".toByteArray()
                    val userCore = cryptoService.getCore()

                    contactRepository.setProfileCardData(
                        priretoContact,
                        userCore.name,
                        userCore.version,
                        key
                    )
                }
            }
            // The listener is detached and currentCall cleared before dispatch, so subscribers
            // already see hasCurrentCall() as false.
            CsgCallState.DISCONNECTED -> {
                currentCall?.removeStateListener(callStateListener)
                currentCall = null
            }
            else -> {
            }
        }

        // Dispatched for every state, including states the when block ignores.
        stateDispatcher.dispatch(state)
    }

    val commonValidations: CommonValidations by inject()
    private val cryptoService: CryptoService by inject()

    val headsetReceiver: HeadsetReceiver by inject()

    private val bluetoothService: BluetoothService by inject()
    private val userDetails: UserDetails by inject()
    private val callVideoDeviceService: CallVideoDeviceService by inject()
    private val connectionService: ConnectionService by inject()

    /**
     * Only the registrator view is public, so outside code can subscribe but cannot dispatch.
     */
    private val stateDispatcher = CsgSimpleEventDispatcher<CsgCallState>()
    val stateRegistrator: CsgSimpleEventDispatcherRegistrator<CsgCallState> = stateDispatcher

    /**
     * Set by startCall and handleIncomingCall, and cleared on DISCONNECTED or destroy.
     */
    var currentCall: CsgCall? = null

    /**
     * Guards only startCall; handleIncomingCall and state callbacks write currentCall without it.
     */
    private val mutex = Mutex()

    fun hasCurrentCall(): Boolean {
        return currentCall != null
    }

    /**
     * Hangs up before clearing the reference, so the call is not left running without a handle.
     */
    fun destroy() {
        Logger.log(CallService::class.java, "Call update: hangup on service destroy")
        currentCall?.hangUp()
        currentCall = null
        headsetReceiver.registrator.removeListener(::onHeadsetStateChanged)
    }

    init {
        headsetReceiver.registrator.addListener(::onHeadsetStateChanged)
    }

    /**
     * The checks run in priority order. Bluetooth wins unless the wired-only flag is set, then a
     * plugged headset. With no headset, a video call uses the loudspeaker only when the flag is
     * off. For example, an unflagged video call with no Bluetooth or headset gets LOUDSPEAKER, and
     * the same call with the flag set gets INTERNAL_SPEAKER.
     */
    fun chooseSoundOutput(call: Call?): CsgSoundOutputType {
        return if (call == null) {
            CsgSoundOutputType.INTERNAL_SPEAKER
        } else if (!userDetails.isEnabled(UserDetailsKey.FORCE_CALL_AUDIO_ONLY_ON_WIRED_HEADPHONES)
            && bluetoothService.isConnected()
        ) {
            CsgSoundOutputType.BLUETOOTH
        } else if (headsetReceiver.isPlugged) {
            CsgSoundOutputType.HEADPHONES
        } else if (
            !userDetails.isEnabled(UserDetailsKey.FORCE_CALL_AUDIO_ONLY_ON_WIRED_HEADPHONES)
            &&
            call.isVideoCall
        ) {
            CsgSoundOutputType.LOUDSPEAKER
        } else {
            CsgSoundOutputType.INTERNAL_SPEAKER
        }
    }

    /**
     * Requires connectionService.account to be non-null, since !! throws otherwise. The caller
     * must assign the returned call to currentCall.
     */
    private fun makeOutgoingCall(
        contact: CsgContact,
        videoOnly: Boolean
    ): CsgCall {
        val uid = contact.uid
        val callConfig = CallConfiguration.create()

        // The capture device is opened on the configuration's slot before the call is placed, with
        // video on only when videoOnly is true.
        callVideoDeviceService.openVideoDevice(
            slotId = callConfig.getCaptureDeviceSlot(), videoEnabled = videoOnly
        )

        val vpCall = connectionService.account!!.makeCall(
            callConfig.setUid(uid)
                .setVideoEnabled(videoOnly)
        )

        val callSoundOutput = chooseSoundOutput(vpCall)

        val callImpl = CsgCallImpl(
            contact,
            vpCall,
            incomingCall = false,
            initialSoundOutput = callSoundOutput
        )

        // Attaching the listener right after creation means no state change is missed.
        callImpl.addStateListener(callStateListener)

        return callImpl
    }

    /**
     * The caller's alias picks the contact, and the caller's uid is used only if a new contact
     * must be created.
     */
    fun handleIncomingCall(incomingVphoneCall: Call) {
        val remoteAlias = incomingVphoneCall.remoteAlias
        val remoteUid = incomingVphoneCall.remoteUid

        /**
         * Check if we have a valid contact with this alias
         */
        var csgContact = contactService.getContactByAlias(
            remoteAlias
        )

        /**
         * If contact does not exist we will create a dummy contact so we can
         * use it on the call screen
         */
        if (csgContact == null) {
            // The created contact uses the caller's uid and alias, with null as its third
            // argument.
            val prireToContact = contactService.createExplicitContact(
                remoteUid,
                remoteAlias,
                null
            )
            csgContact = contactService.toCsgContact(prireToContact)
        }

        /**
         * Check common validations that must pass in order to accept the call
         */
        val canStartCallResult = commonValidations.canReceiveIncomingCall()

        // On success, the muted capture device is opened and ringing starts before the CsgCallImpl
        // exists, and it becomes currentCall only at the end.
        if (canStartCallResult is CommonValidations.CsgCanReceiveIncomingCallResult.Success) {
            Logger.log(CallService::class.java, "Starting incoming call")

            /**
             * Start local call media
             */
            incomingVphoneCall.captureSlot.open(
                device = VideoDevice.mutedDevice(),
                resolution = VideoResolution.HIGH
            )

            /**
             * Start ringing
             */
            incomingVphoneCall.ring()

            /**
             * Let's find out what sound output should we using
             */
            val callSoundOutput = chooseSoundOutput(incomingVphoneCall)

            /**
             * Create the call implementation
             */
            val callImpl = CsgCallImpl(
                csgContact,
                incomingVphoneCall,
                incomingCall = true,
                initialSoundOutput = callSoundOutput
            )

            /**
             * Listen to state changes of the call
             */
            callImpl.addStateListener(callStateListener)

            /**
             * Assign the current call
             */
            currentCall = callImpl
        } else if (canStartCallResult is CommonValidations.CsgCanReceiveIncomingCallResult.Failure) {
            // Every failure hangs up first. Busy then hands the call and contact to
            // FedNewIncomingCallHandler, while other failure types only hang up.
            incomingVphoneCall.hangup()

            if (canStartCallResult is CommonValidations.CsgCanReceiveIncomingCallResult.Failure.ContactUnavailable) {
                Logger.log(
                    CallService::class.java,
                    "Call did not start because the contact does not exist"
                )
            } else if (canStartCallResult is CommonValidations.CsgCanReceiveIncomingCallResult.Failure.Busy) {
                FedNewIncomingCallHandler(incomingVphoneCall, csgContact)
            }
        }
    }

    /**
     * The lock is held through validation and call creation, so two concurrent calls cannot both
     * pass the checks and overwrite each other's currentCall. An unknown uid makes contact!!
     * throw.
     */
    suspend fun startCall(
        contactUid: String,
        videoOnly: Boolean
    ): CsgStartCallResponse = mutex.withLock {
        val contact = contactService.getContactByUid(contactUid)

        val canStartCallResult = commonValidations.canStartOutgoingCall(
            contact!!, isVideoCall = videoOnly
        )

        if (canStartCallResult.canStartCall) {
            Logger.log(javaClass, "Starting call")
            val currentCall = makeOutgoingCall(
                contact,
                videoOnly
            )
            // The local val shadows the property, so this assignment has to go through this.
            this.currentCall = currentCall
            return CsgStartCallResponse.Success(currentCall)
        }

        return CsgStartCallResponse.Error(canStartCallResult.error)
    }

    private fun onHeadsetStateChanged(state: CsgHeadsetState) {
        updateSoundOutput()
    }

    /**
     * Does nothing when there is no current call, and otherwise re-applies the priority order from
     * chooseSoundOutput to the live vphone call.
     */
    fun updateSoundOutput() {
        currentCall?.apply {
            setSoundOutput(chooseSoundOutput(vphoneCall))
        }
    }
}
