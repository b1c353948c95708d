/*
 * Records, sends and plays voice notes for one conversation, identified by mediaSessionId, and
 * posts their state through the fields of parameters. Recording goes through startRecording, which
 * checks for a call and for microphone permission, then starts the recorder and a once-a-second
 * timer. It ends in sendRecording or deleteRecordingFile, and both go through stopRecording.
 * Playback loads a note into the shared player, runs a 20 ms progress loop and ends in
 * pausePlayback or stopPlayback. currentAudio and isPlaying are the state that these paths and the
 * proximity listener share, and onCleared must be called last.
 */
package com.soltavia.csg4.modules.messaging.presenters

import android.Manifest
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri

import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.call.ProximitySensor
import com.soltavia.csg4.modules.messaging.audio_messaging.AudioPlayer
import com.soltavia.csg4.modules.messaging.audio_messaging.AudioRecorder
import com.soltavia.csg4.modules.messaging.parameters.CsgAudioMessagingParameters
import com.soltavia.csg4.modules.settings.preferences.media_quality.MediaQuality
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.messaging.MessagingService
import com.soltavia.csg4.services.messaging.send.request.SendRequestFactory
import com.soltavia.csg4.services.permission.PermissionsService
import com.soltavia.csg4.services.vibrator.Vibrator
import com.prireto.sc3.audio.createMediaAttributes
import com.prireto.sc3.audio.createVoiceCallAttributes
import com.prireto.sc3.bluetooth.BluetoothService
import com.prireto.sc3.commons.ProximityType
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.utils.WakeLockController

import java.util.concurrent.TimeUnit

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

class AudioMessagingPresenter(private val mediaSessionId: Long,
                              private val context: Context) : KoinComponent, CoroutineScope {
    private val dispatchers: CsgDispatchers by inject()
    /**
     * Both progress loops are launched in this scope on the io dispatcher, so the cancel() in
     * onCleared ends any loop that is still running.
     */
    override val coroutineContext: CoroutineContext = dispatchers.io + Job()

    val parameters: CsgAudioMessagingParameters = CsgAudioMessagingParameters()
    private val callService: CallService by inject()
    private val audioPlayer: AudioPlayer by inject()
    private val messagingService: MessagingService by inject()
    val audioRecorder: AudioRecorder by inject()
    private val permissionsService: PermissionsService by inject()
    private val sendRequestFactory: SendRequestFactory by inject()
    private val proximitySensor: ProximitySensor by inject()
    private val wakeLockController: WakeLockController by inject()
    private val bluetoothService: BluetoothService by inject()
    private val playableAudioFileLoader: PlayableAudioFileLoader by inject()
    val vibrator: Vibrator by inject()

    /**
     * Runs when the player reports the end of a note. Clearing currentAudio makes the next click
     * on any note, including the same one, load it again.
     */
    private val finishCallback: () -> Unit = {
        stopPlayback()
        currentAudio = null
    }

    /**
     * Throws until the UI assigns it, so every recording path, and stopRecording in particular,
     * fails if it is called before setup.
     */
    var bottomContainerVisibilityRequestListener: (bottomContainer: BottomContainer) -> Unit = {
        throw IllegalStateException("bottomContainerVisibilityRequestListener must be set")
    }

    var currentAudio: CsgPlayableAudio? = null

    var isPlaying = false
    private var seekProgressJob: Job? = null
    private var timerJob: Job? = null
    private var isRecording = false
    var isLockMode = false

    /**
     * While a note plays, its sound must stay on the wired headset when that setting is on.
     */
    val isAudioOnlyOnWired: Boolean
        get() = currentAudio != null && isPlaying

    fun switchToAudioOnly() = pausePlayback()

    var proximityType = ProximityType.FAR
    /**
     * Kept in a field so that removeListener in onCleared gets the same object that init added.
     */
    private val proximitySensorListener = this::onProximityEvent

    init {
        proximitySensor.dispatcher.addListener(proximitySensorListener)
    }

    /**
     * Returns whether recording may start, with an optional message to show. An active call always
     * wins. When the permission is missing, any old recording is deleted and the user is asked.
     * This attempt then returns false either way: a grant gives a null message and a denial gives
     * the formatted microphone message.
     */
    suspend fun canStartRecording(): Pair<Boolean, String?> {
        when {
            callService.hasCurrentCall() -> return Pair(false, context.getString(R.string.cannot_record_voice_note_while_call))
            permissionsService.hasAllPermissions(Manifest.permission.RECORD_AUDIO) -> {
                return Pair(true, null)

            }
            else -> {
                deleteRecordingFile()
                val isGranted = permissionsService.awaitPermissions(arrayOf(Manifest.permission.RECORD_AUDIO))
                val errorMessage = String.format(context.getString(R.string.permission_denied_message), context.getString(R.string.permission_denied_microphone))
                return Pair(false, if (!isGranted) errorMessage else null)
            }
        }
    }

    /**
     * Called when the conversation screen goes away: stops listening to the proximity sensor,
     * cancels the timers of this presenter and releases the player.
     */
    fun onCleared() {
        proximitySensor.dispatcher.removeListener(proximitySensorListener)
        audioPlayer.release()
        cancel()
    }

    /**
     * stopRecording runs first so the recorder is no longer writing when its file is deleted; a
     * missing file is skipped.
     */
    fun deleteRecordingFile() {
        stopRecording()
        audioRecorder.recordedFile()?.apply { delete() }
    }

    /**
     * Splits the elapsed milliseconds into whole minutes and the remaining seconds. For example,
     * 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, which formats as "02:05".
     */
    fun formatRecordingTime(): String {
        val recordingTime = audioRecorder.recordingDuration()
        val minutes = TimeUnit.MILLISECONDS.toMinutes(recordingTime)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(recordingTime) - TimeUnit.MINUTES.toSeconds(minutes)
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * currentAudio is set before the file lookup, so a failure has to reset it to null. The error
     * goes to recordingError and the player is left unprepared.
     */
    fun loadAudio(audio: CsgPlayableAudio, mediaAttributes: AudioAttributes) {
        try {
            currentAudio = audio
            val file = playableAudioFileLoader.getAudioFile(audio)
            audioPlayer.prepare(file, mediaAttributes, finishCallback)
        } catch (e: Exception) {
            currentAudio = null
            parameters.recordingError.postValue(context.getString(R.string.error_finding_attachment))
            Logger.logError(this::class.java, "Unable to load audio file", e)
        }
    }

    fun onAudioBarClicked(audio: CsgPlayableAudio, seekProgress: Int) {
        Logger.log(this::class.java, "voice note audio bar clicked")

        if (callService.hasCurrentCall()) {
            parameters.recordingError.postValue(context.getString(R.string.cannot_play_voice_note_while_call))
            return
        }

        // Switching to a different note first pauses the old one so its progress loop stops, then
        // prepares the new one with media attributes. If loading fails, currentAudio becomes null
        // and the position update below is skipped.
        if (currentAudio != audio) {
            if (currentAudio != null) pausePlayback()
            loadAudio(audio, createMediaAttributes())
        }

        // While playing, a click seeks: playback stops at the clicked position, the player pauses,
        // and play restarts from seekProgress. When not playing, only the bar position is posted.
        if (isPlaying) {
            stopPlayback(seekProgress)
            audioPlayer.pause(isUserSeeking = false)
            startPlayback(seekProgress)
        } else {
            currentAudio?.playbackState?.postValue(Pair(isPlaying, seekProgress))
        }
    }

    /**
     * The position is read before the pause, so the note's playbackState keeps where it stopped
     * and a later startPlayback() with no argument resumes there.
     */
    fun pausePlayback() {
        stopPlayback(audioPlayer.currentPosition())
        audioPlayer.pause(isUserSeeking = true)
    }

    /**
     * The seek comes from the argument, else from the last posted position of currentAudio, else
     * 0.
     */
    fun startPlayback(seekProgress: Int? = null) {
        isPlaying = true
        val currentSeek = seekProgress
                ?: currentAudio?.playbackState?.value?.second
                ?: 0
        audioPlayer.play(currentSeek, createMediaAttributes())

        parameters.recordingEvent.postValue(true)

        // Posts the live position every 20 ms. The loop ends on its own once isPlaying turns false
        // or currentAudio is cleared, and stopPlayback also cancels it.
        seekProgressJob = launch {
            while (currentAudio != null && isPlaying) {
                currentAudio!!.playbackState.postValue(Pair(isPlaying, audioPlayer.currentPosition()))
                delay(20)
            }
        }
    }

    fun showChatBottomContainer() {
        parameters.recordingState.postValue(CsgRecordingState.STOPPED)
        bottomContainerVisibilityRequestListener(BottomContainer.CHAT)
    }

    /**
     * At or above 1500 ms the recorder is stopped before its file is read. Below that,
     * deleteRecordingFile stops it and removes the file.
     */
    fun sendRecording() {
        // Recordings shorter than 1.5 seconds are discarded
        if (audioRecorder.recordingDuration() < 1500L) {
            parameters.recordingError.postValue(context.getString(R.string.cannot_send_voice))
            deleteRecordingFile()
            return
        } else {
            stopRecording()
        }

        Logger.log(this::class.java, "Media recorder: sending voice note")

        // The file is expected to exist once stopRecording has run. Its absolute path is parsed
        // into the Uri the attachment request needs, at original quality.
        val audioFile = audioRecorder.recordedFile()!!
        val uri = Uri.parse(audioFile.absolutePath)
        val request = sendRequestFactory.createAttachmentRequest(uri, mediaSessionId, MediaQuality.Original, false)
        messagingService.send(request)
    }

    suspend fun startRecording() {
        // RECORDING is posted before the permission check. If the check fails,
        // showChatBottomContainer posts STOPPED again.
        parameters.recordingState.postValue(CsgRecordingState.RECORDING)
        val canRecord = canStartRecording()

        if (!canRecord.first) {
            val errorText = canRecord.second
            if (errorText != null) {
                parameters.recordingError.postValue(errorText)
            }
            showChatBottomContainer()
            return
        }

        // A note that is playing is paused so it does not run while the recorder is active.
        if (currentAudio != null && isPlaying) {
            pausePlayback()
        }

        audioRecorder.start { showChatBottomContainer() }

        vibrator.vibrate(75)

        bottomContainerVisibilityRequestListener(BottomContainer.VOICE_NOTE_RECORD)
        parameters.recordingEvent.postValue(true)

        parameters.recordedFilePath.postValue(formatRecordingTime())

        // A first time is posted right away, then again each second while the recorder reports
        // that it is recording. stopRecording cancels this loop.
        timerJob = launch {
            while (audioRecorder.isRecording()) {
                delay(1000)
                parameters.recordedFilePath.postValue(formatRecordingTime())
            }
        }
    }

    /**
     * Also called from sendRecording, deleteRecordingFile and canStartRecording, so it vibrates
     * and switches the UI back to the chat container on each of those paths.
     */
    fun stopRecording() {
        parameters.recordingEvent.postValue(false)
        parameters.recordingState.postValue(CsgRecordingState.STOPPED)

        vibrator.vibrate(75)
        timerJob?.cancel()
        audioRecorder.stop()
        isRecording = false
        isLockMode = false
        showChatBottomContainer()
    }

    /**
     * The default seekProgress of 0 moves the bar to the start, as when a note finishes through
     * finishCallback.
     */
    fun stopPlayback(seekProgress: Int = 0) {
        isPlaying = false

        currentAudio?.playbackState?.postValue(Pair(false, seekProgress))

        parameters.recordingEvent.postValue(false)

        wakeLockController.releaseWakeLock()
        seekProgressJob?.cancel()
    }

    /**
     * Only acts while a note is playing and no Bluetooth device is connected. The position is
     * captured first, the note is reloaded with voice-call attributes for NEAR or media attributes
     * for FAR, and playback resumes at that position. A wake lock is held while the sensor reads
     * NEAR.
     */
    private fun onProximityEvent(proximityType: ProximityType) {
        if (currentAudio != null && isPlaying && !bluetoothService.isConnected()) {
            Logger.log(this::class.java, "handle proximity event")

            val currentTime = audioPlayer.currentPosition()

            pausePlayback()

            if (proximityType == ProximityType.NEAR) {
                wakeLockController.acquireWakeLock()
            } else {
                wakeLockController.releaseWakeLock()
            }

            val attributes = if (proximityType == ProximityType.NEAR) createVoiceCallAttributes() else createMediaAttributes()

            loadAudio(currentAudio!!, attributes)

            startPlayback(currentTime)
        }
    }
}
