/*
 * When playback reaches its end, calls clearKeepScreenOn on the player activity and resets nothing
 * else.
 */
package app.video.player

import android.media.MediaPlayer
import com.soltavia.csg4.modules.video_player.CsgVideoPlayerActivity

class VideoCompletionListener(val activity: CsgVideoPlayerActivity) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {

        activity.clearKeepScreenOn()
    }
}
