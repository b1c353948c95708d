/*
 * Drives the PIN lock setup screen by writing its mode, entered digits, error text, input flags
 * and finish event into its parameters object. updateState picks the mode from whether a PIN lock
 * exists and whether a PIN is held in storedPin, then clears and hides input. onSubmit and
 * SetPinCodeAction call updateState to move between modes.
 */
package com.soltavia.csg4.modules.settings.security.pin_lock

import android.content.Context
import androidx.annotation.StringRes
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.applock.PinLock
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.vibrator.Vibrator
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.utils.CsgDestructibleData
import org.koin.core.KoinComponent
import org.koin.core.inject

class PinLockConfigurationPresenter(
    val context: Context
) : CsgPresenter<PinLockConfigurationParameters>(), KoinComponent {

    private val userDetails: UserDetails by inject()
    val pinLock: PinLock by inject()
    val vibrator: Vibrator by inject()

    internal val parameters = PinLockConfigurationParameters()

    /**
     * A held PIN, set by SetPinCodeAction; null or empty counts as none.
     */
    var storedPin: CsgDestructibleData<String?> = CsgDestructibleData(null)

    init {
        updateState()
    }

    override fun getParameters(): PinLockConfigurationParameters = parameters

    fun getEnteredPin() = parameters.pinText.value ?: ""

    /**
     * Any entry not exactly the length saved in PIN lock storage is wrong.
     */
    fun isWrongLength(enteredPin: String): Boolean =
        enteredPin.length != pinLock.storage.getInt(PrivateKey.PIN_CODE_SIZE)

    fun hasStoredPin() = storedPin.getValue()?.isNotEmpty() == true

    fun showError(@StringRes errorMessageId: Int) {
        parameters.errorMessage.value = context.getString(errorMessageId)
        parameters.errorMessageVisible.value = true
        parameters.inputEnabled.value = true
        parameters.inputVisible.value = true
    }

    fun clearPinInput() {
        parameters.pinText.value = ""
    }

    fun updateState() {
        val isActive = pinLock.hasPinLock()

        // Order matters: a held PIN always gives CONFIRM; otherwise an existing lock gives CHANGE,
        // and no lock gives SET.
        parameters.state.value = when {
            isActive && !hasStoredPin() ->
                PinLockConfigurationState.CHANGE
            hasStoredPin() ->
                PinLockConfigurationState.CONFIRM
            else ->
                PinLockConfigurationState.SET
        }

        clearPinInput()
        parameters.errorMessage.value = ""
        parameters.errorMessageVisible.value = false
        parameters.inputEnabled.value = false
        parameters.inputVisible.value = false
    }

    fun onSubmit() {
        when {
            // Dropping the held PIN and recomputing turns CONFIRM back into CHANGE or SET.
            hasStoredPin() -> {
                storedPin.clear()
                updateState()
            }
            userDetails.isPinLockEnforced() && !pinLock.hasPinLock() -> {
                /* PIN lock is enforced but not set yet, so the screen stays open */
            }
            else -> {
                parameters.finishEvent.postValue(Unit)
            }
        }
    }

    fun appendDigit(digit: String) {
        vibrator.vibrateTick()

        val pinMaxLength: Int = context.resources.getInteger(R.integer.pin_lock_max_length)
        val enteredPin = getEnteredPin()

        // With a maximum of 4, a fourth digit is accepted after three and a fifth is dropped,
        // though the tick still fires.
        if (enteredPin.length < pinMaxLength) {
            parameters.pinText.postValue(enteredPin + digit)
        }
    }

}
