/*
 * Holds the advanced settings screen's state as LiveData, with numeric fields kept as strings and
 * switches as nullable Booleans.
 */
package com.soltavia.csg4.modules.settings.advanced

import androidx.lifecycle.MutableLiveData

import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.utils.field_edition.CsgEditTextViewFieldEvent
import com.hadilq.liveevent.LiveEvent

class AdvancedSettingsParameters : CsgParameters<AdvancedSettingsParameters>() {
    val sipReRegisterTime = MutableLiveData<String>()
    val srtpKeepAlive = MutableLiveData<Boolean?>()
    val srtpPort = MutableLiveData<String>()
    val lowBandwidthMode = MutableLiveData<Boolean?>()
    val callTimeout = MutableLiveData<String>()
    val compactSipModeEnabled = MutableLiveData<Boolean?>()
    /**
     * Edit events tagged with the field they concern; LiveEvent emits each value as a one-off
     * event rather than holding it as state.
     */
    val fieldEvents = LiveEvent<CsgEditTextViewFieldEvent<AdvancedSettingsViewField>>()
    val forceAudioOnlyOnWiredHeadphones = MutableLiveData<Boolean?>()
}
