/*
 * Drives the in-call loudspeaker control for the service's current call. Construction throws
 * CsgPresenterInitializationFailedException when no call is active. Otherwise it subscribes to the
 * call's state and sound-output changes and seeds the parameters LiveData, which those observers
 * then keep updated. toggleLoudspeaker is the only action, and it writes the chosen output back to
 * the call.
 */
package com.soltavia.csg4.modules.call

import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.base.CsgPresenterInitializationFailedException
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.call.CsgCall
import com.soltavia.csg4.services.call.CsgCallState
import com.soltavia.csg4.services.call.CsgSoundOutputType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgCallSoundConfigPresenter : KoinComponent, CoroutineScope {

    private val dispatchers: CsgDispatchers by inject()
    private val callService: CallService by inject()

    val call: CsgCall

    /**
     * Reading dispatchers here resolves the injected value during construction, so Koin must
     * already be started.
     */
    override val coroutineContext = Job() + dispatchers.main

    val callChangeListener = ::onCallChange

    val soundListener = ::updateUiAccordingToSoundOutput

    val parameters = CsgCallSoundConfigParameters()

    /**
     * Runs after the property initializers above, so parameters already exists when the observers
     * and first values are written.
     */
    init {
        call = callService.currentCall
            ?: throw CsgPresenterInitializationFailedException("No active call")

        call.addStateObserver(callChangeListener)
        call.addSoundOutputObserver(soundListener)
        updateUiAccordingToSoundOutput(call.soundOutput)
        // speakerOn follows call.isConnected, not the current sound output.
        parameters.speakerOn.value = call.isConnected
    }

    /**
     * Leaving LOUDSPEAKER hands off to the preferred device other than the loudspeaker (the
     * internal speaker when nothing else is connected); any other output switches to LOUDSPEAKER.
     */
    fun toggleLoudspeaker() = call.setSoundOutput(
        if (call.soundOutput == CsgSoundOutputType.LOUDSPEAKER) {
            callService.chooseSoundOutput(callService.currentCall?.vphoneCall)
                .takeIf { it != CsgSoundOutputType.LOUDSPEAKER } ?: CsgSoundOutputType.INTERNAL_SPEAKER
        } else {
            CsgSoundOutputType.LOUDSPEAKER
        }
    )

    // The new state is not inspected; the flag is read again from the call.
    private fun onCallChange(state: CsgCallState) {
        parameters.speakerOn.value = call.isConnected
    }

    fun updateUiAccordingToSoundOutput(type: CsgSoundOutputType) {
        // This when is exhaustive over the enum, so a new output type must be given an icon here
        // before the code compiles.
        parameters.icon.value = when (type) {
            CsgSoundOutputType.BLUETOOTH -> R.drawable.ic_call_bluetooth_on
            CsgSoundOutputType.HEADPHONES -> R.drawable.ic_call_headphones_on
            CsgSoundOutputType.INTERNAL_SPEAKER -> R.drawable.ic_call_speaker_off
            CsgSoundOutputType.LOUDSPEAKER -> R.drawable.ic_call_speaker_on
        }
    }
}
