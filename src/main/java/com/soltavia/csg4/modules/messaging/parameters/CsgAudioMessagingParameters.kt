/*
 * Bundles audio-recording signals for observers: three one-shot LiveEvent streams, plus
 * recordingState, which is LiveData that keeps its value for later observers and starts at
 * STOPPED.
 */
package com.soltavia.csg4.modules.messaging.parameters

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.messaging.presenters.CsgRecordingState
import com.hadilq.liveevent.LiveEvent

class CsgAudioMessagingParameters {
    val recordingEvent = LiveEvent<Boolean>()
    val recordedFilePath = LiveEvent<String?>()
    val recordingError = LiveEvent<String?>()
    val recordingState = MutableLiveData(CsgRecordingState.STOPPED)
}
