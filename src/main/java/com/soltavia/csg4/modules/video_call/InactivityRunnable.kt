/*
 * Applies a pause/resume or touch event to the inactivity helper of the activity's presenter.
 */
package com.soltavia.csg4.modules.video_call

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InactivityRunnable(
    private val activity: FedVideoCallActivity,
    private val touched: Boolean,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            // mode 0 pauses or resumes the inactivity animation, any other mode handles a touch event
            0 -> {
                val helper = activity.videoCallPresenter.inactivityHelper
                // touched true pauses: the pending job is cancelled and the controls are hidden;
                // false resumes and shows them.
                helper.animationPaused = touched
                helper.animationJob?.cancel()
                helper.parameters.controlsVisible.setValue(!helper.animationPaused)
            }
            else -> {
                val helper = activity.videoCallPresenter.inactivityHelper
                //trigger animation after five seconds of inactivity
                if (!touched && helper.animationPaused) {
                    helper.parameters.controlsVisible.setValue(true)
                    helper.animationJob?.cancel()
                    helper.animationJob = helper.launch {
                        delay(5000L)
                        helper.parameters.controlsVisible.setValue(false)
                    }
                }
            }
        }
    }
}
