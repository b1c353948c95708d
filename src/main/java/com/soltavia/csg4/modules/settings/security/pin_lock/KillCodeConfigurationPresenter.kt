/*
 * Runs the dial-pad flow that sets a kill code in two entries. refreshState picks the mode from
 * the stored kill switch and from whether a first entry is held in killCode, then clears input and
 * errors. onDigit and onDialPadBackClicked edit the input. onAcceptClicked holds the first entry,
 * stores the repeated code, or shows an error, and the view closes on finishEvent.
 */
package com.soltavia.csg4.modules.settings.security.pin_lock

import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.applock.PinLock
import com.soltavia.csg4.services.vibrator.Vibrator
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.utils.CsgDestructibleData
import com.soltavia.csg4.storage.PrivateKey
import org.koin.core.KoinComponent
import org.koin.core.inject

class KillCodeConfigurationPresenter() : CsgPresenter<KillCodeConfigurationParameters>(), KoinComponent {
    private val pinLockLazy = inject<PinLock>()
    private val contextLazy = inject<Context>()
    private val storageLazy = inject<PrivateStorage>()
    private val vibratorLazy = inject<Vibrator>()

    /**
     * Holds the first entry between the two accepts and is cleared on mismatch, cancel or save.
     */
    var killCode = CsgDestructibleData<String?>(null)
    internal val parameters = KillCodeConfigurationParameters()

    override fun getParameters() = parameters

    init {
        // Sets the starting mode before any input: SET, or CHANGE when a kill switch is already
        // on.
        refreshState()
    }

    fun clearDialPadInput() {
        parameters.dialPadInput.value = ""
    }

    /**
     * Where refreshState is also called, it must run first, since it resets every field set here.
     */
    fun showError(messageResId: Int) {
        parameters.errorMessage.value = context.getString(messageResId)
        parameters.errorVisible.value = true
        parameters.inputEnabled.value = true
        parameters.inputErrorEnabled.value = true
    }

    val context
        get() = contextLazy.value
    val dialPadInput
        get() = parameters.dialPadInput.value ?: ""
    val pinLock
        get() = pinLockLazy.value
    val vibrator
        get() = vibratorLazy.value

    /**
     * Null and an empty string both count as no pending first entry.
     */
    val hasKillCode
        get() = killCode.getValue().isNullOrEmpty().not()

    // Picks the screen mode from the stored kill switch and a pending first entry, then resets the input.
    fun refreshState() {
        parameters.state.value = when {
            (pinLock.isKillSwitchEnabled() && !hasKillCode) -> KillCodeConfigurationState.CHANGE
            hasKillCode -> KillCodeConfigurationState.CONFIRM
            else -> KillCodeConfigurationState.SET
        }
        clearDialPadInput()
        parameters.inputEnabled.value = false
        parameters.errorVisible.value = false
        parameters.inputErrorEnabled.value = false
        parameters.errorMessage.value = ""
    }

    fun onConfirm() {
        // With a first entry pending, cancelling discards it and returns to the first step;
        // otherwise it closes the screen.
        if (hasKillCode) {
            killCode.clear()
            refreshState()
        } else {
            parameters.finishEvent.postValue(Unit)
        }
    }

    fun onDigit(digit: String) {
        vibrator.vibrateTick()
        val maxLength = context.resources.getInteger(R.integer.pin_lock_max_length)
        val current = dialPadInput
        // Digits past the resource limit are dropped; with a limit of 6, a seventh digit is
        // ignored.
        if (current.length < maxLength) {
            parameters.dialPadInput.postValue(current + digit)
        }
    }

    fun onDialPadBackClicked() {
        // On empty input, dropLast leaves an empty string.
        parameters.dialPadInput.value = dialPadInput.dropLast(1)
    }

    /**
     * The first entry must have the PIN's length and differ from the PIN; the second must repeat
     * it. The code is then stored hashed, as the lock screen checks it, with biometric unlock off.
     */
    fun onAcceptClicked() {
        val code = dialPadInput
        val pinSize = pinLock.storage.getInt(PrivateKey.PIN_CODE_SIZE)
        when {
            // The second entry differs, so the held entry is discarded and the user starts again
            // from the first.
            hasKillCode && killCode.getValue() != code -> {
                killCode.clear()
                refreshState()
                showError(R.string.kill_codes_do_not_match)
            }
            hasKillCode -> {
                pinLock.storage.setBoolean(PrivateKey.BIOMETRIC_ENBALED, false)
                pinLock.storage.setString(PrivateKey.PIN_LOCK_KILL_CODE, pinLock.codeConverter.hashPin(code))
                pinLock.storage.setBoolean(PrivateKey.PIN_LOCK_KILL, true)
                killCode.clear()
                parameters.finishEvent.postValue(Unit)
            }
            // First entry only: with a 6-digit PIN, "1234" fails here.
            code.length != pinSize -> {
                showError(R.string.kill_code_must_have_s_digits)
                // Replaces the message showError set with one formatted with the required length,
                // such as 6.
                parameters.errorMessage.value = context.getString(R.string.kill_code_must_have_s_digits, pinSize.toString())
            }
            pinLock.checkPin(code) -> {
                refreshState()
                showError(R.string.kill_code_cannot_be_the_same_as_pin_code)
            }
            else -> {
                // A new holder replaces the old one, and refreshState then shows CONFIRM because
                // hasKillCode is now true.
                killCode = CsgDestructibleData(code)
                refreshState()
            }
        }
    }
}
