/*
 * Observable state for the automatic download screen.
 */
package com.soltavia.csg4.modules.settings.preferences.automatic_download

import androidx.lifecycle.MutableLiveData

import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

class AutomaticDownloadParameters : CsgParameters<AutomaticDownloadParameters>() {
    val autoDownloadItems = MutableLiveData<List<AutomaticDownloadItem>>()
    /**
     * Unlike the list above, a LiveEvent delivers each update once instead of replaying the last
     * value to a new observer.
     */
    val itemUpdates = LiveEvent<AutomaticDownloadItem>()
}
