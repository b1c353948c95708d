/*
 * Holds the values and callbacks the settings screen reads, plus LiveData streams through which
 * the presenter pushes update state and one-shot download requests.
 */
package com.soltavia.csg4.modules.settings

import androidx.lifecycle.MutableLiveData

import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.dialogs.ProgressConfiguration
import com.soltavia.csg4.services.setting.CsgSettingButton
import com.soltavia.csg4.services.setting.CsgSettingItem
import com.hadilq.liveevent.LiveEvent

class SettingsParameters : CsgParameters<SettingsParameters>() {

    // Fragment arguments
    lateinit var name: String
    var avatarUrl: String? = null
    var avatarBytes: ByteArray? = null
    /**
     * The lateinit fields must be assigned before SettingsFragment reads them, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var email: String
    lateinit var version: String

    lateinit var connectionText: String
    /**
     * Read on each onParametersChanged to set the switch state.
     */
    var connected: Boolean = false

    lateinit var settingItemsList: List<CsgSettingItem>

    // Functionality
    lateinit var profileClickListener: () -> Unit
    lateinit var connectionClickListener: () -> Unit
    lateinit var settingItemClickListener: (CsgSettingButton) -> Unit
    lateinit var signOutClickListener: () -> Unit

    // Update flow
    val updateAvailable = MutableLiveData<Boolean>(false)

    // Handled by downloadDialog
    val downloadEvent = LiveEvent<ProgressConfiguration>()
}
