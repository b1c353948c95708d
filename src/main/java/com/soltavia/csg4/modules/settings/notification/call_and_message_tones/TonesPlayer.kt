/*
 * Plays tones through one reused MediaPlayer, which is reset before each play so only one tone
 * sounds at a time.
 */
package com.soltavia.csg4.modules.settings.notification.call_and_message_tones

import android.content.Context
import android.media.MediaPlayer
import org.koin.core.KoinComponent
import org.koin.core.inject

class TonesPlayer : KoinComponent {
    private val context by inject<Context>()
    private val mediaPlayer = MediaPlayer()

    fun play(tone: SelectableTone, looping: Boolean) {
        // Reset returns the player to idle, which setDataSource needs.
        stop(false)
        // A sound without a Uri leaves the player idle.
        val uri = tone.notificationSound.getUri() ?: return
        mediaPlayer.setDataSource(context, uri)
        mediaPlayer.prepare()
        mediaPlayer.isLooping = looping
        mediaPlayer.start()
    }

    fun stop(release:Boolean){
        mediaPlayer.stop()
        mediaPlayer.reset()
        if(release) {
            mediaPlayer.release()
        }
    }
}
