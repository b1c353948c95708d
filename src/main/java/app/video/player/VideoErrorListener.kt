package app.video.player

import android.media.MediaPlayer
import com.soltavia.csg4.modules.video_player.CsgVideoPlayerActivity

/**
 * OnErrorListener to listen for errors during the video preparation phase or during playback.
 */
class VideoErrorListener(val activity: CsgVideoPlayerActivity) : MediaPlayer.OnErrorListener {
    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {

        // If an error occurs reset the playback position and stop screen from staying on.
        activity.clearKeepScreenOn()
        activity.videoPresenter.getParameters().playbackPosition = 0

        return true // Error handled

    }
}
