/*
 * Applies LiveData values to a messaging view holder chosen by index. For 0, a pair of playing
 * flag and position drives an audio holder's play icon, seek bar and duration text. For any other
 * index, a Long sets an attachment holder's download progress.
 */
package app.messaging.listeners

import androidx.lifecycle.Observer
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.messaging.holder.CsgAttachmentViewHolder
import com.soltavia.csg4.modules.messaging.holder.CsgAudioViewHolder

class PlaybackStateObserver(
    @JvmField val owner: Any,
    @JvmField val index: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (index) {
            0 -> {
                val holder = owner as CsgAudioViewHolder
                // first: is playing, second: playback position
                val pair = value as Pair<*, *>
                val playing = pair.first as Boolean
                holder.audioViewBinder.playButton.setImageResource(if (playing) R.drawable.ic_pause else R.drawable.ic_play)
                val binder = holder.audioViewBinder
                val progress = (pair.second as Number).toInt()
                binder.seekBar.progress = progress
                // A position of 0 or below shows binder.progress instead of the live position.
                binder.durationText.text = binder.formatDuration(if (progress <= 0) binder.progress else progress)
            }
            else -> {
                val holder = owner as CsgAttachmentViewHolder
                val progress = (value as Long).toInt()
                // The progress bar is written only when the value changes, which skips redundant
                // updates.
                if (progress != holder.downloadProgress.progress) {
                    holder.downloadProgress.progress = progress
                }
            }
        }
    }
}
