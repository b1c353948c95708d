package com.soltavia.csg4.modules.messaging.audio_messaging

import android.media.AudioAttributes
import android.media.MediaPlayer
import app.audio.AudioCompletionListener
import java.io.File

/**
 * Plays one voice note at a time. The file is prepared again when playback asks for other audio
 * attributes (speaker or earpiece).
 */
class AudioPlayer {

    /**
     * Keeps the last known position while playing, so a pause or the end leaves it in place.
     */
    inner class ProgressUpdater {
        var isRunning = false
            private set
        var lastPosition = 0
            private set

        fun start() {
            isRunning = true
        }

        fun stop() {
            lastPosition = currentPosition()
            isRunning = false
        }
    }

    val progressUpdater = ProgressUpdater()

    private var player: MediaPlayer? = null
    private var file: File? = null
    private var attributes: AudioAttributes? = null
    private var finishCallback: () -> Unit = {}

    fun prepare(file: File, mediaAttributes: AudioAttributes, finishCallback: () -> Unit) {
        release()
        this.file = file
        this.attributes = mediaAttributes
        this.finishCallback = finishCallback
        player = MediaPlayer().apply {
            setAudioAttributes(mediaAttributes)
            setDataSource(file.absolutePath)
            setOnCompletionListener(AudioCompletionListener(finishCallback, this@AudioPlayer, 0))
            prepare()
        }
    }

    fun play(seek: Int, mediaAttributes: AudioAttributes) {
        val source = file ?: return
        if (mediaAttributes != attributes) {
            prepare(source, mediaAttributes, finishCallback)
        }
        player?.let {
            it.seekTo(seek)
            it.start()
            progressUpdater.start()
        }
    }

    fun pause(isUserSeeking: Boolean) {
        player?.let {
            if (it.isPlaying) it.pause()
        }
        if (!isUserSeeking) progressUpdater.stop()
    }

    fun currentPosition(): Int = player?.currentPosition ?: 0

    fun release() {
        player?.release()
        player = null
    }
}
