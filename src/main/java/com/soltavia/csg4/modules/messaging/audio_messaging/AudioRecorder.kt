package com.soltavia.csg4.modules.messaging.audio_messaging

import android.media.MediaRecorder
import android.os.SystemClock
import com.prireto.sc3.MainApplication
import com.prireto.sc3.logging.Logger
import java.io.File

/**
 * Records one voice note at a time into a "_vn.m4a" file in the cache folder, so the attachment
 * type checkers send it as a voice note.
 */
class AudioRecorder {

    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startTime = 0L
    private var stopTime = 0L

    /**
     * onStopped runs when the recorder stops on its own (an error or the size limit).
     */
    fun start(onStopped: () -> Unit) {
        // A running recording is stopped first; each start writes a new file.
        stop()
        // The millisecond timestamp keeps file names distinct between recordings.
        val output = File(MainApplication.context.cacheDir, "${System.currentTimeMillis()}_vn.m4a")
        file = output
        recorder = MediaRecorder().apply {
            // MediaRecorder needs this order: source, then format, then encoder and output, then
            // prepare before start.
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(output.absolutePath)
            setOnErrorListener { _, what, _ ->
                Logger.log(AudioRecorder::class.java, "Media recorder error $what")
                // stop runs before onStopped, so isRecording is false inside the callback.
                stop()
                onStopped()
            }
            setOnInfoListener { _, what, _ ->
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED ||
                    what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stop()
                    onStopped()
                }
            }
            prepare()
            start()
        }
        startTime = SystemClock.elapsedRealtime()
        // Reset so recordingDuration counts the live recording, not the previous one.
        stopTime = 0L
    }

    fun stop() {
        val current = recorder ?: return
        // Cleared before stopping, so a stop called again from a listener returns at once.
        recorder = null
        stopTime = SystemClock.elapsedRealtime()
        try {
            current.stop()
        } catch (e: RuntimeException) {
            // Stopping right after start leaves no valid data
            Logger.logError(AudioRecorder::class.java, "Media recorder stopped without data", e)
        }
        // Released even when stop threw.
        current.release()
    }

    fun isRecording(): Boolean = recorder != null

    fun recordedFile(): File? = file

    /**
     * Milliseconds recorded so far, or of the last recording once stopped.
     */
    fun recordingDuration(): Long {
        // Never started gives 0. Started at 10000 ms and now 12500 ms gives 2500 ms.
        if (startTime == 0L) return 0L
        val end = if (recorder != null) SystemClock.elapsedRealtime() else stopTime
        return end - startTime
    }
}
