package com.soltavia.csg4.modules.messaging.parameters

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.messaging.presenters.MessagingScrollRequest
import com.hadilq.liveevent.LiveEvent

class CsgMessagingScrollParameters {
    /**
     * scrolledAway and hasNewMessages keep their last value for any observer.
     */
    val scrolledAway = MutableLiveData<Boolean>()
    val hasNewMessages = MutableLiveData<Boolean>()
    /**
     * A scroll request is delivered once, so it is not repeated on recreation.
     */
    val scrollRequest = LiveEvent<MessagingScrollRequest?>()
}
