/*
 * Plays call tones from a fixed pool of MediaPlayer instances that move between three lists: idle,
 * one-shot and looping. play takes an idle player, sets the tone's URI, stops whatever was
 * playing, and starts the new tone. Audible tones loop, while others play once and report
 * completion. Every finished, released or failed player is reset and returned to idle. A failed
 * player triggers a retry with the priority raised by one.
 */
package com.prireto.sc3.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import com.soltavia.csg4.CrashReporting
import com.soltavia.csg4.services.call.CallTone
import com.prireto.sc3.logging.Logger
import org.koin.core.KoinComponent
import org.koin.core.inject

class CallTonesPlayer(private val context: Context) : KoinComponent {

    private val crashReporting: CrashReporting by inject()

    var released = false
    val oneShotPlayers = mutableListOf<MediaPlayer>()
    private val loopingPlayers = mutableListOf<MediaPlayer>()
    val idlePlayers = mutableListOf<MediaPlayer>()

    init {
        // The pool holds three players and is never grown. removeFirst throws
        // NoSuchElementException if play is called while idle is empty.
        for (i in 1..3) {
            idlePlayers.add(MediaPlayer())
        }
    }

    /**
     * @param currentPriority the tone is only played while this is at most 10
     */
    internal fun play(
        tone: CallTone,
        attributes: AudioAttributes,
        currentPriority: Int = 0,
        onCompletionListener: () -> Unit = {},
    ) {
        Logger.log(CallTonesPlayer::class.java, "playing call tone: ${tone::class.java.simpleName}")

        val uri = tone.uri
        // Retries start at 0 and add 1 per error. So attempts run with priorities 0 through 10,
        // eleven in all, and a priority of 11 plays nothing.
        val player = if (currentPriority > 10 || uri == null) null
        else {
            idlePlayers.removeFirst().apply {
                try {
                    setDataSource(context, uri)
                } catch (e: Exception) {
                    Logger.logError(CallTonesPlayer::class.java, "Could not play tone: $uri", e)

                    crashReporting.crashlytics.recordException(e)

                    // not playable, put it back in idlePlayers
                    reset()
                    idlePlayers.add(this)
                    // Returning from play here stops nothing that is already playing.
                    return@play
                }
            }
        }
        player?.apply {
            setAudioAttributes(attributes)
            isLooping = tone.audible
            prepare()
            // reset loopingPlayers and oneShotPlayers
            releasePlayers(loopingPlayers)
            releasePlayers(oneShotPlayers)

            val playersList = if (tone.audible) loopingPlayers else oneShotPlayers

            // removes itself from the list after it's finished
            if (!isLooping) {
                setOnCompletionListener { completedPlayer ->
                    oneShotPlayers.remove(completedPlayer)
                    completedPlayer.reset()
                    idlePlayers.add(completedPlayer)
                    onCompletionListener()
                }
            }
            // on failure the tone is retried with the next priority
            setOnErrorListener { failedPlayer, _, _ ->
                playersList.remove(failedPlayer)
                failedPlayer.reset()
                idlePlayers.add(failedPlayer)
                // The retry passes no completion callback, so it uses the default empty one.
                play(tone, attributes, currentPriority + 1)
                true
            }
            playersList.add(this)
            start()
        }
    }

    private fun releasePlayers(listOfPlayers: MutableList<MediaPlayer>) {
        listOfPlayers.forEach {
            it.stop()
            it.reset()
            idlePlayers.add(it)
        }
        listOfPlayers.clear()
    }

}
