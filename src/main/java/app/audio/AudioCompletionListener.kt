/*
 * Handles a finished MediaPlayer according to index. For 0 the owner is an AudioPlayer: its
 * callback runs, then its progress updater stops. For any other index the owner is a
 * CallTonesPlayer: its callback runs before the finished player is reset and taken out of its
 * one-shot set.
 */
package app.audio

import android.media.MediaPlayer
import com.soltavia.csg4.modules.messaging.audio_messaging.AudioPlayer
import com.prireto.sc3.audio.CallTonesPlayer

class AudioCompletionListener(
    @JvmField val listener: Function0<*>,
    @JvmField val owner: Any,
    @JvmField val index: Int
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        when (index) {
            0 -> {
                val audioPlayer = owner as AudioPlayer
                listener.invoke()
                audioPlayer.progressUpdater.stop()
            }
            else -> {
                val tonesPlayer = owner as CallTonesPlayer
                listener.invoke()
                // reset puts the player back in the idle state before it is either freed or
                // pooled.
                mp.reset()
                tonesPlayer.oneShotPlayers.remove(mp)
                // A released tones player frees finished players instead of pooling them
                if (tonesPlayer.released) {
                    mp.release()
                } else {
                    tonesPlayer.idlePlayers.add(mp)
                }
            }
        }
    }
}
