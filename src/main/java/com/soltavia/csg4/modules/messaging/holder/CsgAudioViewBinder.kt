/*
 * Groups an audio row's seek bar, play button and duration label, keeps a progress value, and
 * formats millisecond durations for display.
 */
package com.soltavia.csg4.modules.messaging.holder

import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import java.util.Locale
import java.util.concurrent.TimeUnit

class CsgAudioViewBinder(
    val seekBar: SeekBar,
    val playButton: ImageView,
    val durationText: TextView
) {

    var progress: Int = 0

    // Formats a duration in milliseconds as mm:ss.
    fun formatDuration(duration: Int): String {
        // For 125000 ms, minutes is 2 and seconds is 125 minus 120, giving 02:05; Locale.US keeps
        // the digits ASCII, and %02d pads but does not cap minutes above 99.
        return String.format(
            Locale.US,
            "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(duration.toLong()),
            TimeUnit.MILLISECONDS.toSeconds(duration.toLong()) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration.toLong()))
        )
    }

}
