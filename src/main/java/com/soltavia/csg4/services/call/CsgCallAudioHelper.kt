/*
 * Routes call audio and plays call sounds. Setting soundOutput stores the value, switches
 * Bluetooth and speakerphone on the injected AudioService, and then tells soundOutputDispatcher
 * listeners; init does this once with the initial output. Keypad tones come from twelve sounds
 * loaded into a DtmfSoundPool when the helper is built. Ring, secured and end tones go through one
 * CallTonesPlayer, and onDisconnected also turns Bluetooth and speakerphone off.
 */
package com.soltavia.csg4.services.call

import android.media.AudioAttributes
import android.net.Uri

import com.cellcrypt.federal.R
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.services.vibrator.Vibrator
import com.soltavia.csg4.storage.PrivateStorage
import com.prireto.sc3.MainApplication
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.audio.AudioService
import com.prireto.sc3.audio.CallTonesPlayer
import com.prireto.sc3.audio.DtmfSoundPool
import com.soltavia.csg4.CsgSimpleEventDispatcher
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class CsgCallAudioHelper(
    val direction: CsgCallDirection,
    initialSoundOutput   : CsgSoundOutputType
) : KoinComponent {

    /**
     * Koin's inject() is lazy, so each of these is resolved on first use rather than when the
     * helper is constructed.
     */
    val privateStorage : PrivateStorage by inject()
    val privateStorageService : PrivateStorageService by inject()
    val vibrator : Vibrator by inject()

    private var _soundOutput                = initialSoundOutput
    /**
     * Receives every value assigned to soundOutput, including the initial one from init and
     * repeats of the value already set.
     */
    val soundOutputDispatcher               = CsgSimpleEventDispatcher<CsgSoundOutputType>()

    val audioService : AudioService by inject()
    val callTonesPlayer = CallTonesPlayer(MainApplication.context)
    /**
     * Loads each keypad sound once with priority 1 and stores the returned sound IDs in the pool's
     * fields; if soundPool is null, nothing is loaded.
     */
    val dtmfSoundPool = DtmfSoundPool().also {
        it.soundPool?.apply {
            it.dtmf0 = load(MainApplication.context, R.raw.dtmf_0, 1)
            it.dtmf1 = load(MainApplication.context, R.raw.dtmf_1, 1)
            it.dtmf2 = load(MainApplication.context, R.raw.dtmf_2, 1)
            it.dtmf3 = load(MainApplication.context, R.raw.dtmf_3, 1)
            it.dtmf4 = load(MainApplication.context, R.raw.dtmf_4, 1)
            it.dtmf5 = load(MainApplication.context, R.raw.dtmf_5, 1)
            it.dtmf6 = load(MainApplication.context, R.raw.dtmf_6, 1)
            it.dtmf7 = load(MainApplication.context, R.raw.dtmf_7, 1)
            it.dtmf8 = load(MainApplication.context, R.raw.dtmf_8, 1)
            it.dtmf9 = load(MainApplication.context, R.raw.dtmf_9, 1)
            it.dtmfStar = load(MainApplication.context, R.raw.dtmf_star, 1)
            it.dtmfPound = load(MainApplication.context, R.raw.dtmf_pound, 1)
        }
    }

    var soundOutput : CsgSoundOutputType
        get() {
            return _soundOutput
        }
        set(value) {
            _soundOutput = value

            Logger.log(CsgCallAudioHelper::class.java, "Audio service: sound output type changed: ${value.name}")

            // Every branch except BLUETOOTH stops Bluetooth first, and only LOUDSPEAKER turns the
            // speakerphone on.
            when(value){
                CsgSoundOutputType.LOUDSPEAKER -> {
                    audioService.stopBluetooth()
                    audioService.audioManager.isSpeakerphoneOn = true
                }
                CsgSoundOutputType.HEADPHONES -> {
                    audioService.stopBluetooth()
                    audioService.audioManager.isSpeakerphoneOn = false
                }
                CsgSoundOutputType.BLUETOOTH -> {
                    audioService.startBluetooth()
                    audioService.audioManager.isSpeakerphoneOn = false
                }
                CsgSoundOutputType.INTERNAL_SPEAKER -> {
                    audioService.stopBluetooth()
                    audioService.audioManager.isSpeakerphoneOn = false
                }
                else -> { }
            }

           // Dispatch comes after routing, so listeners see the new route already applied.
           soundOutputDispatcher.dispatch(value)
        }

    /**
     * This block must stay below the property declarations: Kotlin runs initializers in order, and
     * the setter uses soundOutputDispatcher, which would still be null above its declaration.
     */
    init {
        // Apply the initial audio routing and notify listeners
        soundOutput = initialSoundOutput
    }

    /** Plays the key tone of a dial pad code: 0 to 9, 10 for "*" and 11 for "#"; letters have no tone. */
    fun playDtmf(code: Byte) {
        // Because with is inline, the else branch returns from playDtmf itself; for example, code
        // 12 or -1 plays nothing, while 10 picks dtmfStar.
        val soundId = with(dtmfSoundPool) {
            when (code.toInt()) {
                0 -> dtmf0
                1 -> dtmf1
                2 -> dtmf2
                3 -> dtmf3
                4 -> dtmf4
                5 -> dtmf5
                6 -> dtmf6
                7 -> dtmf7
                8 -> dtmf8
                9 -> dtmf9
                10 -> dtmfStar
                11 -> dtmfPound
                else -> return
            }
        }
        // Plays once at full left and right volume, with priority 1, no loop and normal rate; a
        // null soundPool skips playback.
        dtmfSoundPool.soundPool?.play(soundId, 1f, 1f, 1, 0, 1f)
    }

    /** Once the call is secured: a short tone, or a warning vibration when the peer's keys changed. */
    fun playSecuredTone(keysChanged: Boolean) {
        if (keysChanged) {
            vibrator.vibrate(500)
        } else {
            callTonesPlayer.play(CallTone(rawUri(R.raw.optional), audible = false), voiceAttributes())
        }
    }

    /** Rings for an incoming call and gives the ringback tone for an outgoing one. */
    fun onCallStateChange(state: CsgCallState) {
        if (state == CsgCallState.RINGING) {
            // For example, an OUTGOING call that reaches RINGING plays the notification resource
            // rather than the ringtone.
            val tone = if (direction == CsgCallDirection.INCOMING) R.raw.ringtone else R.raw.notification
            callTonesPlayer.play(CallTone(rawUri(tone), audible = true), voiceAttributes())
        } else if (state == CsgCallState.IN_CALL) {
            // Sends the same tone with no URI and audible false that onDisconnected sends; other
            // states make no call to the player.
            callTonesPlayer.play(CallTone(null, audible = false), voiceAttributes())
        }
    }

    /** Stops any tone and hands the audio back when the call ends. */
    fun onDisconnected(cause: CsgDisconnectCause?) {
        callTonesPlayer.play(CallTone(null, audible = false), voiceAttributes())
        Logger.log(CsgCallAudioHelper::class.java, "Audio service: call disconnected: $cause")
        // Resets routing directly on AudioService without going through the soundOutput setter, so
        // soundOutputDispatcher is not notified.
        audioService.stopBluetooth()
        audioService.audioManager.isSpeakerphoneOn = false
    }

    private fun rawUri(resId: Int): Uri = Uri.parse("android.resource://${MainApplication.context.packageName}/$resId")

    private fun voiceAttributes(): AudioAttributes = AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .build()
}
