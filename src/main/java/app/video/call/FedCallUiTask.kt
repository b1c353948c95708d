/*
 * Runs one video-call screen action chosen by branch. Branch 0 releases the renderer and then
 * closes the activity, 1 and 2 show the top or bottom control group, and 3 and 4 hide those groups
 * with GONE. Any other value finishes the activity.
 */
package app.video.call

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.soltavia.csg4.modules.video_call.FedSurfaceViewRenderer
import com.soltavia.csg4.modules.video_call.FedVideoCallActivity
import com.prireto.sc3.R
import com.prireto.sc3.logging.Logger

class FedCallUiTask(val activity: FedVideoCallActivity, val branch: Int) : Runnable {

    override fun run() {
        when (branch) {
            0 -> {
                Logger.log(
                    FedSurfaceViewRenderer::class.java,
                    "Clearing surface renderer"
                )
                // Frees the render target and clears it, so a repeat teardown releases nothing.
                activity.renderer.release()
                // Branch 5 falls into the else case, so finish() is posted to the UI thread and
                // runs only after release has returned.
                activity.runOnUiThread(FedCallUiTask(activity, 5))
            }
            1 -> {
                val layout_name = activity.findView(R.id.csg_video_call_top_group) as ConstraintLayout
                layout_name.visibility = View.VISIBLE
            }
            2 -> {
                val layout_name = activity.findView(R.id.csg_video_call_bottom_group) as ConstraintLayout
                layout_name.visibility = View.VISIBLE
            }
            3 -> {
                val layout_name = activity.findView(R.id.csg_video_call_top_group) as ConstraintLayout
                // GONE, not INVISIBLE, so the hidden group no longer takes up layout space.
                layout_name.visibility = View.GONE
            }
            4 -> {
                val layout_name = activity.findView(R.id.csg_video_call_bottom_group) as ConstraintLayout
                layout_name.visibility = View.GONE
            }
            else -> {
                activity.finish()
            }
        }
    }
}
