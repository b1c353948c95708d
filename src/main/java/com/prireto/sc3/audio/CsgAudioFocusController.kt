/*
 * Requests and releases transient exclusive audio focus on one AudioManager, with the request
 * style chosen by API level. From API 26 (O), a built AudioFocusRequest is kept in focusRequest so
 * that the same object can later be abandoned. On older releases, this object is passed as the
 * listener to both the request and the abandon calls. Focus changes are only logged. The usage and
 * stream-type names exist only for the log line.
 */
package com.prireto.sc3.audio

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import com.prireto.sc3.logging.Logger

class CsgAudioFocusController(val audioManager: AudioManager): AudioManager.OnAudioFocusChangeListener {

    /**
     * This holds the latest request made on API 26 and above. It is null before any request, after
     * an abandon, and on older APIs.
     */
    private var focusRequest: AudioFocusRequest? = null

    fun abandonAudioFocus() {
        with(audioManager) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // With no stored request, abandoning on API 26 and above only clears the field and
                // logs.
                focusRequest?.let { request ->
                    abandonAudioFocusRequest(request)
                }
            } else {
                abandonAudioFocus(this@CsgAudioFocusController)
            }
        }
        focusRequest = null
        Logger.log(CsgAudioFocusController::class.java, "audio focus abandoned")
    }

    fun requestAudioFocus(attributes: AudioAttributes) {
        // The stream type is used only on the pre-O path and in the log. For example, USAGE_MEDIA
        // maps to STREAM_MUSIC, while USAGE_ALARM falls to USE_DEFAULT_STREAM_TYPE. That value has
        // no case in the name table below, so it logs as UNKNOWN(n).
        val streamType = when (attributes.usage) {
            AudioAttributes.USAGE_MEDIA -> AudioManager.STREAM_MUSIC
            AudioAttributes.USAGE_VOICE_COMMUNICATION -> AudioManager.STREAM_VOICE_CALL
            AudioAttributes.USAGE_NOTIFICATION_RINGTONE -> AudioManager.STREAM_RING
            else -> AudioManager.USE_DEFAULT_STREAM_TYPE
        }

        val usageText = when (attributes.usage) {
            AudioAttributes.USAGE_ALARM -> "USAGE_ALARM"
            AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY -> "USAGE_ASSISTANCE_ACCESSIBILITY"
            AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE -> "USAGE_ASSISTANCE_NAVIGATION_GUIDANCE"
            AudioAttributes.USAGE_ASSISTANT -> "USAGE_ASSISTANT"
            AudioAttributes.USAGE_ASSISTANCE_SONIFICATION -> "USAGE_ASSISTANCE_SONIFICATION"
            AudioAttributes.USAGE_UNKNOWN -> "USAGE_UNKNOWN"
            AudioAttributes.USAGE_GAME -> "USAGE_GAME"
            AudioAttributes.USAGE_MEDIA -> "USAGE_MEDIA"
            AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_DELAYED -> "USAGE_NOTIFICATION_COMMUNICATION_DELAYED"
            AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT -> "USAGE_NOTIFICATION_COMMUNICATION_INSTANT"
            AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_REQUEST -> "USAGE_NOTIFICATION_COMMUNICATION_REQUEST"
            AudioAttributes.USAGE_NOTIFICATION_EVENT -> "USAGE_NOTIFICATION_EVENT"
            AudioAttributes.USAGE_NOTIFICATION_RINGTONE -> "USAGE_NOTIFICATION_RINGTONE"
            AudioAttributes.USAGE_NOTIFICATION -> "USAGE_NOTIFICATION"
            AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING -> "USAGE_VOICE_COMMUNICATION_SIGNALLING"
            AudioAttributes.USAGE_VOICE_COMMUNICATION -> "USAGE_VOICE_COMMUNICATION"
            else -> "UNKNOWN(${attributes.usage})"
        }

        val streamTypeText = when (streamType) {
            AudioManager.STREAM_VOICE_CALL -> "STREAM_VOICE_CALL"
            AudioManager.STREAM_SYSTEM -> "STREAM_SYSTEM"
            AudioManager.STREAM_RING -> "STREAM_RING"
            AudioManager.STREAM_MUSIC -> "STREAM_MUSIC"
            AudioManager.STREAM_ALARM -> "STREAM_ALARM"
            AudioManager.STREAM_NOTIFICATION -> "STREAM_NOTIFICATION"
            AudioManager.STREAM_DTMF -> "STREAM_DTMF"
            AudioManager.STREAM_ACCESSIBILITY -> "STREAM_ACCESSIBILITY"
            else -> "UNKNOWN(${streamType})"
        }

        Logger.log(CsgAudioFocusController::class.java, "requesting audio focus: usage = $usageText stream type = $streamTypeText")

        with(audioManager) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                val request =
                    AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                        .setOnAudioFocusChangeListener(this@CsgAudioFocusController)
                        .setAudioAttributes(attributes)
                        .build()
                // The request is stored before it is made, so a later abandon can release it. A
                // second request replaces the reference, so abandon releases only the latest one.
                focusRequest = request
                // The granted or denied result is not read, so callers go on the same way either
                // way.
                focusRequest?.let { requestAudioFocus(request) }
            } else {
                requestAudioFocus(
                    this@CsgAudioFocusController,
                    streamType,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
                )
            }
        }
    }

    /**
     * The change is logged as its raw integer code.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        Logger.log(CsgAudioFocusController::class.java, "Audio focus changed: $focusChange")
    }
}
