/*
 * Holds the state that the preferences screen observes: one MutableLiveData<Boolean> for each
 * switch value or card visibility. The activity writes switch values after toggling stored flags
 * and observes the values to update its views.
 */
package com.soltavia.csg4.modules.settings.preferences

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters

class PreferencesSettingsParameters : CsgParameters<PreferencesSettingsParameters>() {
    /**
     * Every field starts at false rather than null, so switches show off and cards stay hidden
     * until something writes a value.
     */
    val autoDownloadEnabled : MutableLiveData<Boolean> = MutableLiveData(false)
    val mediaQualityEnabled : MutableLiveData<Boolean> = MutableLiveData(false)
    val callRatingEnabled : MutableLiveData<Boolean> = MutableLiveData(false)
    val callRatingCardVisible : MutableLiveData<Boolean> = MutableLiveData(false)
    val callStatisticsCardVisible : MutableLiveData<Boolean> = MutableLiveData(false)
    val callStatisticsEnabled : MutableLiveData<Boolean> = MutableLiveData(false)
    val crashReportingEnabled : MutableLiveData<Boolean> = MutableLiveData(false)
    val crashReportingCardVisible : MutableLiveData<Boolean> = MutableLiveData(false)
    val loggingEnabled : MutableLiveData<Boolean> = MutableLiveData(false)
    val loggingCardVisible : MutableLiveData<Boolean> = MutableLiveData(false)
    val exportAttachmentConfirmationEnabled: MutableLiveData<Boolean> = MutableLiveData(false)
}
