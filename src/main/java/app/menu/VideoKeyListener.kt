/*
 * Handles key events that no view consumed, choosing behaviour by DEFAULT_INDEX. Index 0 casts
 * host to a compat listener and returns its answer. Any other index casts host to the video player
 * activity, so host must match the index or the cast throws.
 */
package app.menu

import android.view.KeyEvent
import android.view.View
import androidx.core.view.ViewCompat
import com.soltavia.csg4.modules.video_player.CsgVideoPlayerActivity

class VideoKeyListener(val host: Any, val DEFAULT_INDEX: Int) :
    View.OnUnhandledKeyEventListener {
    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return when (DEFAULT_INDEX) {
            0 -> (host as ViewCompat.OnUnhandledKeyEventListenerCompat).onUnhandledKeyEvent(
                v,
                event
            )
            else -> {
                val activity = host as CsgVideoPlayerActivity
                // Releasing the back key hides the playback controls; the event is always consumed
                if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    // mediaController must already be set here, because the !! throws when it is
                    // null.
                    activity.mediaController!!.hide()
                }
                true
            }
        }
    }
}
