package com.soltavia.csg4.modules.messaging.presenters

import androidx.lifecycle.MutableLiveData

/**
 * Interface implemented by classes that present audio playback state
 */
interface CsgPlayableAudio {

    /**
     * Playback state as a pair of a flag and a progress value.
     */
    val playbackState: MutableLiveData<Pair<Boolean, Int>>
}
