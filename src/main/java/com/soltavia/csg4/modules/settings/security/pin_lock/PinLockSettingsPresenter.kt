/*
 * Supplies the PIN lock settings screen with observable values for the PIN lock, kill code,
 * biometric unlock and call switches. Services are resolved lazily from the Koin root scope.
 * loadSettings runs during construction, so the fields are filled before any observer attaches.
 * Opening the configuration screen is posted as an intent event with request code 60, and a result
 * with that code re-reads the PIN and kill switch state.
 */
package com.soltavia.csg4.modules.settings.security.pin_lock

import android.content.Context
import android.content.Intent
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.applock.PinLock
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import org.koin.core.KoinComponent

class PinLockSettingsPresenter(val context: Context) : CsgPresenter<PinLockSettingsParameters>(), KoinComponent {
    internal val parameters = PinLockSettingsParameters()
    private val scope = getKoin().rootScope

    private val userDetailsLazy = lazy { scope.get<UserDetails>() }
    private val pinLockLazy = lazy { scope.get<PinLock>() }
    private val privateStorageLazy = lazy { scope.get<PrivateStorage>() }

    val userDetails by userDetailsLazy
    val pinLock by pinLockLazy
    val privateStorage by privateStorageLazy

    /**
     * Kotlin runs initialisers in declaration order, so this block must stay below the lazy
     * properties that loadSettings reads.
     */
    init {
        loadSettings()
    }

    override fun getParameters(): PinLockSettingsParameters {
        return parameters
    }

    override fun attachObserver(observer: CsgObserver<PinLockSettingsParameters>) {
        parameters.attachObserver(observer)
    }

    /**
     * The intent and request code are published through activityResultEvent rather than started
     * from here.
     */
    fun launchConfiguration() {
        val intent = Intent(context, PinLockConfigurationActivity::class.java)
        // 60 is the request code of the PIN lock configuration screen
        intent.action = "60"
        parameters.activityResultEvent.value = Pair(intent, 60)
    }

    fun refreshState() {
        val hasPinLock = pinLock.hasPinLock()
        val isKillSwitchEnabled = pinLock.isKillSwitchEnabled()

        // The switch and the visibility of the PIN container both follow hasPinLock.
        parameters.pinLockSwitch.value = hasPinLock
        parameters.pinLockContainerVisible.value = hasPinLock
        val statusForPinCode = context.getString(if (hasPinLock) R.string.enabled else R.string.disabled)
        parameters.pinLockStatus.value = statusForPinCode
        val killCodeStatus = context.getString(if (isKillSwitchEnabled) R.string.enabled else R.string.disabled)
        parameters.killCodeStatus.value = killCodeStatus
        // Biometric unlock is offered only while the kill switch is off.
        parameters.biometricUnlockEnabled.value = !isKillSwitchEnabled
    }

    /**
     * The result code is not checked, so state is refreshed whether configuration finished or not;
     * other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int) {
        when (requestCode) {
            60 -> {
                refreshState()
            }
        }
    }

    fun loadSettings() {
        refreshState()
        // These two switches are read only here, not in refreshState, so returning from
        // configuration does not re-read them.
        parameters.biometricUnlockSwitch.value = privateStorage.getBoolean(PrivateKey.BIOMETRIC_ENBALED)
        parameters.requiredOnCallsSwitch.value = userDetails.isEnabled(UserDetailsKey.PIN_LOCK_CALL)
    }
}
