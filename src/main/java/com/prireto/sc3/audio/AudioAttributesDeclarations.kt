/*
 * Builds two AudioAttributes sets, both with unknown content type: media usage on the music
 * stream, and voice-communication usage on the voice-call stream.
 */
package com.prireto.sc3.audio

import android.media.AudioAttributes
import android.media.AudioManager

fun createMediaAttributes(): AudioAttributes {
    return AudioAttributes.Builder().apply {
        setUsage(AudioAttributes.USAGE_MEDIA)
        setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
        setLegacyStreamType(AudioManager.STREAM_MUSIC)
    }.build()
}

fun createVoiceCallAttributes(): AudioAttributes {
    return AudioAttributes.Builder().apply {
        setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
        setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
        setLegacyStreamType(AudioManager.STREAM_VOICE_CALL)
    }.build()
}
