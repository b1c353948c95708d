/*
 * Shows whether the kill code is on and opens the screen that configures it. The init block takes
 * the enabled flag from private storage and the status text from PinLock. After the configuration
 * screen returns, both values are read again from PinLock.
 */
package com.soltavia.csg4.modules.settings.security.pin_lock

import android.content.Context
import android.content.Intent
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.applock.PinLock
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import org.koin.core.KoinComponent
import org.koin.core.inject

class KillCodeSettingsPresenter(val context: Context) : CsgPresenter<KillCodeSettingsParameters>(),
    KoinComponent {

    val pinLock: PinLock by inject()
    internal val parameters: KillCodeSettingsParameters = KillCodeSettingsParameters()
    override fun getParameters() = parameters
    val storage: PrivateStorage by inject()

    init {
        // The switch value comes from storage, but refreshStatusText reads pinLock, so the two
        // show the same state only while both sources agree.
        parameters.killCodeEnabled.value = storage.getBoolean(PrivateKey.PIN_LOCK_KILL)
        refreshStatusText()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int) {
        when (requestCode) {
            // Returning from the kill code configuration screen
            61 -> {
                // This runs for any resultCode, including a cancelled screen, so the view always
                // matches PinLock's current kill switch state.
                parameters.killCodeEnabled.value = pinLock.isKillSwitchEnabled()
                refreshStatusText()
            }
        }
    }

    fun openKillCodeConfiguration() {
        // The request code 61 must match the case in onActivityResult, or the state is not
        // refreshed when the screen returns.
        parameters.activityResultEvent.value = Pair(
                Intent(context, KillCodeConfigurationActivity::class.java),
                61
        )
    }

    fun refreshStatusText() {
        val isEnabled = pinLock.isKillSwitchEnabled()
        parameters.statusText.value =
                context.getString(if (isEnabled) R.string.enabled else R.string.disabled)
    }
}
