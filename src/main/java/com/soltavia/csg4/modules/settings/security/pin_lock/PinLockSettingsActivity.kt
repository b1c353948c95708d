/*
 * Shows the PIN lock settings screen and links its rows and switches to a presenter through
 * LiveData parameters. Listeners either call the presenter or write into its parameters and
 * storage. Observers set up in bindParameters copy each LiveData value back onto the views, start
 * activities and show dialogs. onRestart asks the presenter to reload settings.
 */
package com.soltavia.csg4.modules.settings.security.pin_lock

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.biometric.BiometricManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgSwitch
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.setSafeClickListener
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.utils.CsgDialogUtils
import com.soltavia.csg4.utils.CsgParameterUtils
import com.prireto.sc3.MainApplication
import com.prireto.sc3.R.id

class PinLockSettingsActivity : CsgActivity<PinLockSettingsParameters>() {

    companion object {
        const val DEFAULT_ZERO = 0
    }

    /**
     * Casts the base presenter to PinLockSettingsPresenter; createPresenter always builds one, so
     * the cast holds for this activity.
     */
    private val pinLockPresenter: PinLockSettingsPresenter
        get() = presenter as PinLockSettingsPresenter

    override fun bindParameters(parameters: PinLockSettingsParameters) {
        parameters.activityResultEvent.observe(this) {
            // Each event carries an Intent plus a second value that is passed along with it; the
            // kill code row sends null as the second value.
            CsgParameterUtils.startActivityMaybeForResult(this, it.first, it.second)
        }
        parameters.dialogEvent.observe(this) { dialog ->
            CsgParameterUtils.showDialog(dialog)
        }
        findViewById<ConstraintLayout>(id.change_pin_row).setSafeClickListener {
            pinLockPresenter.launchConfiguration()
        }
        parameters.pinLockStatus.observe(this) { pinLockStats ->
            findViewById<TextView>(id.pin_lock_status).text = pinLockStats
        }
        // Handles a tap on the PIN lock switch in three cases: the PIN is mandatory and set, the
        // PIN is set but optional, or no PIN is set.
        findViewById<CsgSwitch>(id.pin_lock_switch).setListener {
            val presenter = pinLockPresenter
            // When PIN lock is mandatory and already set, the switch is forced back to on and an
            // info dialog explains why it cannot be turned off.
            if (presenter.userDetails.isPinLockEnforced() && presenter.pinLock.hasPinLock()) {
                presenter.parameters.pinLockSwitch.value = presenter.pinLock.hasPinLock()
                presenter.parameters.dialogEvent.value = CsgDialogUtils.createInfoDialog(
                    presenter.context, R.string.mandatory_pin, R.string.mandatory_pin_description
                )

            } else {
                // Turning an optional PIN off clears the PIN and the kill code and resets the
                // failed attempt counter to 0, then asks the presenter to refresh.
                if (presenter.pinLock.hasPinLock()) {
                    val pinLock = presenter.pinLock
                    pinLock.clearPinLock()
                    pinLock.clearKillCode()
                    pinLock.storage.setInt(PrivateKey.PIN_LOCK_ATTEMPTS, 0)
                    presenter.refreshState()
                } else {
                    // With no PIN set, the tap starts PIN setup instead of flipping the switch.
                    presenter.launchConfiguration()
                }
            }
        }
        parameters.pinLockSwitch.observe(this) {
            findViewById<CsgSwitch>(id.pin_lock_switch).setValueSilently(it)
        }
        parameters.pinLockContainerVisible.observe(this) { visible ->
            findViewById<LinearLayout>(id.pin_lock_enabled_container).visibility =
                if (visible) View.VISIBLE else View.GONE
        }
        findViewById<ConstraintLayout>(id.kill_code_row).setSafeClickListener {
            val presenter = pinLockPresenter
            presenter.parameters.activityResultEvent.value = Pair(
                Intent(
                    presenter.context, KillCodeSettingsActivity::class.java
                ), null
            )
        }
        parameters.killCodeStatus.observe(this) { killCodeStatus ->
            findViewById<TextView>(id.kill_code_status_description).text = killCodeStatus
        }
        findViewById<CsgSwitch>(id.required_on_calls_switch).setListener {
            val presenter = pinLockPresenter
            // The stored flag is toggled first and then read back, so the switch shows what
            // userDetails holds rather than the tapped position.
            presenter.userDetails.toggle(UserDetailsKey.PIN_LOCK_CALL)
            presenter.parameters.requiredOnCallsSwitch.value =
                presenter.userDetails.isEnabled(UserDetailsKey.PIN_LOCK_CALL)
        }
        parameters.requiredOnCallsSwitch.observe(this) {
            findViewById<CsgSwitch>(id.required_on_calls_switch).setValueSilently(it)
        }
        findViewById<CsgSwitch>(id.biometric_unlock_switch).setListener {
            val presenter = pinLockPresenter
            // Taps do nothing unless biometric unlock is marked available.
            if (presenter.parameters.biometricUnlockEnabled.value!!) {
                // The new value is the opposite of the stored flag; for example, a stored false
                // gives isEnabled true, which leads to the enrollment check below.
                val isEnabled: Boolean = !presenter.privateStorage.getBoolean(PrivateKey.BIOMETRIC_ENBALED)
                if (isEnabled) {
                    val biometricManager = BiometricManager.from(MainApplication.context)

                    // Without enrolled biometrics, offer to open the system settings instead of enabling
                    when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
                        // With no biometrics enrolled, nothing is stored, and the dialog offers a
                        // button that opens the system security settings.
                        BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                            val builder = CsgDialogUtils.createInfoDialog(
                                presenter.context,
                                R.string.biometric_unlock,
                                R.string.biometric_dialog_text
                            )
                            builder.setPositiveButton(R.string.dialog_message_open_settings) { _, _ ->
                                presenter.context.startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
                            }
                            builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                            presenter.parameters.dialogEvent.value = builder
                        }
                        else -> {
                            // Any other result from the check stores the flag as on and moves the
                            // switch to match.
                            presenter.privateStorage.setBoolean(PrivateKey.BIOMETRIC_ENBALED, isEnabled)
                            presenter.parameters.biometricUnlockSwitch.value = isEnabled
                        }
                    }
                } else {
                    // Turning biometric unlock off needs no enrollment check.
                    presenter.privateStorage.setBoolean(PrivateKey.BIOMETRIC_ENBALED, isEnabled)
                    presenter.parameters.biometricUnlockSwitch.value = isEnabled
                }
            }
        }
        // This flag controls whether the switch accepts input, which matches the guard in its
        // listener.
        parameters.biometricUnlockEnabled.observe(this) {
            findViewById<CsgSwitch>(id.biometric_unlock_switch).setEnabled(it)
        }
        parameters.biometricUnlockSwitch.observe(this) {
            findViewById<CsgSwitch>(id.biometric_unlock_switch).setValueSilently(it)
        }
    }

    override fun onRestart() {
        // Settings are reloaded before the base class handles the restart, so returning from PIN
        // setup or the kill code screen shows current values.
        pinLockPresenter.loadSettings()
        super.onRestart()
    }

    override fun createPresenter(): CsgPresenter<PinLockSettingsParameters> = PinLockSettingsPresenter(this)

    override fun getLayoutResId() = R.layout.csg_pin_lock_settings

    override fun createToolbar(): Toolbar = findViewById<Toolbar>(id.csg_basic_toolbar)

    override fun initViews() {
        findViewById<Toolbar>(id.csg_basic_toolbar).title = getString(R.string.pin_lock)
        findViewById<Toolbar>(id.csg_basic_toolbar).setNavigationIcon(R.drawable.ic_arrow_left)
        findViewById<Toolbar>(id.csg_basic_toolbar).setNavigationOnClickListener { onBackPressed() }
    }
}
