/*
 * Drives the keypad of the PIN lock configuration screen by mapping each button's fixed index to
 * an action on the activity's presenter. Setting a PIN takes two submits. The first checks the
 * typed PIN and keeps it as a candidate in presenter.storedPin. The second compares the typed PIN
 * with that candidate and saves it through PinLock. Whether a candidate exists decides which step
 * runs, and the listener itself keeps no state between clicks.
 */
package com.soltavia.csg4.modules.settings.security.pin_lock

import android.view.View
import com.cellcrypt.federal.R
import com.soltavia.csg4.utils.CsgDestructibleData
import com.soltavia.csg4.utils.CsgDialogUtils

/**
 * One instance is attached per key with its index; the presenter is fetched from the activity on
 * every click rather than held.
 */
class PinLockButtonListener(private val activity: PinLockConfigurationActivity, private val buttonId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val presenter = activity.configurationPresenter()
        // Index map: 0 submit, 1 confirm, 2 and 5 to 12 digits 1 to 9, 3 clear, 4 backspace; any
        // other index, such as 13, appends 0.
        when (buttonId) {
            0 -> presenter.onSubmit()
            1 -> {
                val enteredPin = presenter.getEnteredPin()

                // With no candidate stored this is the first entry; otherwise the typed PIN is the
                // confirmation.
                if (!presenter.hasStoredPin()) {
                    // a PIN has either 4 or 6 digits
                    if (enteredPin.length != 4 && enteredPin.length != 6) {
                        presenter.showError(R.string.pin_code_must_have_either_digits)
                    } else {
                        // A PIN equal to the kill code is rejected and the input wiped, so the
                        // user types again from scratch.
                        val killCode = presenter.pinLock.checkKillCode(enteredPin)

                        if (killCode) {
                            presenter.showError(R.string.pin_code_cannot_be_the_same_as_kill_code)
                            presenter.clearPinInput()
                        } else {
                            // If the warning is never confirmed, the callback never runs and
                            // storedPin stays unset, so the next submit repeats this first step.
                            val canChangeKillCode = presenter.pinLock.hasPinLock()
                                    && presenter.pinLock.isKillSwitchEnabled()
                                    && presenter.isWrongLength(enteredPin)

                            if (canChangeKillCode) {
                                // confirming the warning continues with the entered PIN
                                val callback = {
                                    presenter.storedPin = CsgDestructibleData(enteredPin)
                                    presenter.updateState()
                                }
                                val message = presenter.context.getString(R.string.changing_pin_lock_will_disable_kill_code)
                                presenter.parameters.dialogEvent.value = CsgDialogUtils.createTextConfirmDialog(presenter.context, presenter.context.getString(R.string.kill_code), message, callback)
                            } else {
                                // For example, typing 1234 here stores it as the candidate, and
                                // the following submit takes the confirmation branch below.
                                presenter.storedPin = CsgDestructibleData(enteredPin)
                                presenter.updateState()
                            }
                        }
                    }
                } else {
                    // On a mismatch the input is cleared but the candidate is kept, so only the
                    // confirmation has to be retyped.
                    if (enteredPin != presenter.storedPin.getValue()!!) {
                        presenter.showError(R.string.pin_codes_do_not_match)
                        presenter.clearPinInput()
                    } else {
                        // The same condition is checked again here, so the kill code is cleared
                        // only in the case the user was warned about in the first step.
                        val canChangeKillCode = presenter.pinLock.hasPinLock()
                                && presenter.pinLock.isKillSwitchEnabled()
                                && presenter.isWrongLength(enteredPin)

                        if (canChangeKillCode) {
                            presenter.pinLock.clearKillCode()
                        }

                        presenter.pinLock.setPinLock(enteredPin)
                        presenter.pinLock.lastBackgroundTime = 0
                        // The candidate is cleared only after setPinLock, and finishEvent is
                        // posted last.
                        presenter.storedPin.clear()
                        presenter.parameters.finishEvent.postValue(Unit)
                    }
                }
            }
            2 -> presenter.appendDigit("1")
            3 -> {
                presenter.vibrator.vibrateTick()
                presenter.clearPinInput()
            }
            4 -> {
                presenter.vibrator.vibrateTick()
                val pin = presenter.getEnteredPin()
                // Backspace uses dropLast(1), which on an empty entry returns an empty string, so
                // the field stays empty.
                presenter.parameters.pinText.value = pin.dropLast(1)
            }
            5 -> presenter.appendDigit("2")
            6 -> presenter.appendDigit("3")
            7 -> presenter.appendDigit("4")
            8 -> presenter.appendDigit("5")
            9 -> presenter.appendDigit("6")
            10 -> presenter.appendDigit("7")
            11 -> presenter.appendDigit("8")
            12 -> presenter.appendDigit("9")
            else -> presenter.appendDigit("0")
        }
    }
}
