/*
 * Holds the observable state that PinLockConfigurationPresenter writes and
 * PinLockConfigurationActivity shows.
 */
package com.soltavia.csg4.modules.settings.security.pin_lock

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

class PinLockConfigurationParameters : CsgParameters<PinLockConfigurationParameters>() {

    val pinText = MutableLiveData<String>()

    /**
     * LiveEvent delivers each emission once, so a re-created activity does not call finish again.
     */
    val finishEvent = LiveEvent<Unit>()

    val descriptionText = MutableLiveData<String>()

    /**
     * The error text and input start hidden or disabled until the presenter turns them on.
     */
    val errorMessageVisible = MutableLiveData(false)

    val errorMessage = MutableLiveData<String>()

    val inputEnabled = MutableLiveData(false)

    val inputVisible = MutableLiveData(false)

    val headerTitle = MutableLiveData<String>()

    val toolbarTitle = MutableLiveData<String>()

    val state = MutableLiveData<PinLockConfigurationState>()
}
