/*
 * Holds the video player's observable state. The URI is LiveData, so a new observer gets the
 * latest value. The dialog, finish, start and pause triggers are LiveEvents, each delivered once.
 * The playback position is a plain field, not observed.
 */
package com.soltavia.csg4.modules.video_player

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

/* Parameters class for video player activity */

class CsgVideoPlayerParameters : CsgParameters<CsgVideoPlayerParameters>() {
    val videoUri = MutableLiveData<Uri>()
    val exportDialogEvent = LiveEvent<Unit>()
    val shareDialogEvent = LiveEvent<Unit>()
    val finishEvent = LiveEvent<Unit>()
    val startEvent = LiveEvent<Unit>()
    val pauseEvent = LiveEvent<Unit>()
    var playbackPosition: Int = 0
}
