/*
 * Checks that holding the chat's record button records a voice note, that releasing it sends the
 * note, and that the note then plays back in the chat. ACTION_DOWN on the button starts the
 * AudioRecorder taken from Koin. The test then overwrites the recorded file with known bytes, lets
 * two seconds of clock pass, and sends ACTION_UP. Alice must then read exactly those bytes.
 * Playback goes through the chat presenter's audio presenter and the AudioPlayer from Koin. The
 * player must be running while it plays, hold a nonzero position once paused, and reset to zero
 * after the chat screen is destroyed.
 */
package com.soltavia.csg4.modules.messaging

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.prireto.sc3.R
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.messaging.audio_messaging.AudioPlayer
import com.soltavia.csg4.modules.messaging.audio_messaging.AudioRecorder
import com.soltavia.csg4.waitUntil
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowMediaPlayer

/** A voice note recorded by holding the chat's microphone button reaches the contact's phone as the sound recorded, and plays. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class VoiceNoteTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun heldRecordButtonRecordsAndReleasingSendsTheVoiceNote() {
        val alice = user.contactWithKey("alice@example.org")
        // Granted before the button is pressed, so recording can start at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val chatScreen = user.chatScreen(alice)
        val chat = chatScreen.get()
        val record = chat.findViewById<View>(R.id.record_button)!!

        record.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        val recorder = get(AudioRecorder::class.java)
        waitUntil("the recording to start") { recorder.isRecording() }
        // the microphone's sound, as the recorder writes it
        recorder.recordedFile()!!.writeBytes(SOUND)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        record.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))

        val aliceKey = user.keyOf(alice)
        waitUntil("the voice note to reach Alice") { user.filesReadBy(alice, aliceKey).isNotEmpty() }
        // single() requires that exactly one file reached Alice.
        assertArrayEquals(SOUND, user.filesReadBy(alice, aliceKey).single())

        // its play button plays it here too, and pauses it; closing the chat releases the paused player
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        val audio = chat.getPresenter().audioPresenter
        val player = get(AudioPlayer::class.java)
        waitUntil("the voice note in the chat") { pressables(chat.window.decorView, R.id.audio_play).size == 1 }
        pressables(chat.window.decorView, R.id.audio_play).single().performClick()
        assertTrue(audio.isPlaying && player.progressUpdater.isRunning)
        // Half a second of playback moves the position past zero before the pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        pressables(chat.window.decorView, R.id.audio_play).single().performClick()
        assertFalse(audio.isPlaying)
        assertTrue(player.currentPosition() > 0)
        chatScreen.pause().stop().destroy()
        // The pause must have left a nonzero position, so zero here means closing the chat reset
        // the player.
        assertEquals(0, player.currentPosition())
    }

    /**
     * Depth-first over the view tree, children in index order. A view that matches is returned
     * without searching its own children.
     */
    private fun pressables(view: View, id: Int): List<View> = when {
        view.id == id -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { pressables(view.getChildAt(it), id) }
        else -> emptyList()
    }

    companion object {
        /**
         * Each byte is its index modulo 251, so the pattern wraps early: byte 251 is 0 and byte
         * 300 is 49.
         */
        private val SOUND = ByteArray(4096) { (it % 251).toByte() }
    }
}
