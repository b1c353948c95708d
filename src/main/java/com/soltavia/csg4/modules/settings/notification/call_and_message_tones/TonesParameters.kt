/*
 * Carries the tone list as observable state, plus a one-shot LiveEvent signal that the screen can
 * observe.
 */
package com.soltavia.csg4.modules.settings.notification.call_and_message_tones

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

class TonesParameters : CsgParameters<TonesParameters>() {
    val tonesLiveData = MutableLiveData<List<SelectableTone>>()
    val toneEvent = LiveEvent<Unit>()
}
