package com.prireto.sc3.audio

import android.media.AudioAttributes
import android.media.SoundPool

/**
 * The key tones of the dial pad: one sound pool and the id of each loaded tone.
 */
class DtmfSoundPool {
    /**
     * Only one stream, so a tone started while another still plays makes the pool stop one of
     * them.
     */
    val soundPool: SoundPool? = SoundPool.Builder()
        .setMaxStreams(1)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()

    /**
     * Each holds the id of that key's loaded tone, and stays 0 until it is set.
     */
    var dtmf0 = 0
    var dtmf1 = 0
    var dtmf2 = 0
    var dtmf3 = 0
    var dtmf4 = 0
    var dtmf5 = 0
    var dtmf6 = 0
    var dtmf7 = 0
    var dtmf8 = 0
    var dtmf9 = 0
    var dtmfStar = 0
    var dtmfPound = 0
}
