package app.call.tones

import android.media.AudioAttributes
import android.media.MediaPlayer
import com.soltavia.csg4.services.call.CallTone
import com.prireto.sc3.audio.CallTonesPlayer
import com.prireto.sc3.logging.Logger

/**
 * Handles a media player error while playing [tone]: logs it, returns the failed player
 * to the idle pool and retries playback with the next attempt number.
 */
class CallTonePlayerErrorListener(
    val player: CallTonesPlayer,
    val tone: CallTone,
    val attempt: Int,
    val pool: MutableList<MediaPlayer>,
    val audioAttributes: AudioAttributes,
) : MediaPlayer.OnErrorListener {

    /**
     * The player is removed from the active pool, reset and put back as idle before the retry, so
     * the retry can reuse it.
     */
    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        val message = "Media player error when trying to play ${tone.toString()}: $what $extra. Try $attempt of 10."
        Logger.log(CallTonesPlayer::class.java, message)
        pool.remove(mediaPlayer)
        // Throws if the platform passes a null player.
        mediaPlayer!!.reset()
        player.idlePlayers.add(mediaPlayer)
        // The attempt number only grows by one here; the message reports it out of 10, and
        // stopping the retries is left to play.
        player.play(
            tone = tone,
            attributes = audioAttributes,
            currentPriority = attempt + 1,
        )
        // Returning true keeps MediaPlayer from also calling its completion listener, if one is set.
        return true
    }
}
