package app.dialog

import android.view.View
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.settings.security.pin_lock.KillCodeConfigurationActivity
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.utils.CsgDestructibleData

/**
 * Mode encodes the keypad key: 0 cancel, 1 confirm, 3 clear, 4 delete one digit, 2 and 5–12 digits
 * 1–9, and any other value digit 0.
 */
class KillCodeClickListener(
    val activity: KillCodeConfigurationActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                activity.presenter.run {
                    cancel()
                }
            }
            1 -> {
                // The first entry is checked against the PIN length and the PIN itself,
                // the second entry has to match the first one
                activity.presenter.run {
                    val enteredCode = getEnteredCode()
                    if (isConfirming()) {
                        // A mismatch throws away both entries and restarts from the first entry.
                        if (enteredCode != pendingCode.value) {
                            showError(R.string.kill_codes_do_not_match)
                            reset()
                        } else {
                            // Biometric unlock is turned off before the kill code is stored.
                            storageLazy.value.setBoolean(
                                PrivateKey.BIOMETRIC_ENBALED,
                                false
                            )
                            val pinLock = getPinLock()
                            // The code is passed through the PIN lock's code converter before it
                            // is stored, never written as entered.
                            pinLock.storage.setString(
                                PrivateKey.PIN_LOCK_KILL_CODE,
                                pinLock.codeConverter.convert(enteredCode)
                            )
                            pinLock.storage.setBoolean(PrivateKey.PIN_LOCK_KILL, true)
                            // The pending first entry is cleared once it has been persisted,
                            // before finished is signalled.
                            pendingCode.clear()
                            state.finished.postValue(Unit)
                        }
                    } else if (enteredCode.length != getPinLock().storage.getInt(
                            PrivateKey.PIN_CODE_SIZE
                        )
                    ) {
                        state.errorText.setValue(
                            getContext().getString(
                                R.string.kill_code_must_have_s_digits,
                                storageLazy.value.getString(
                                    PrivateKey.PIN_CODE_SIZE
                                )!!
                            )
                        )
                        // Unlike showError, this path keeps the typed digits, so the user can
                        // correct the entry and retry.
                        state.errorVisible.setValue(true)
                        state.confirmVisible.setValue(true)
                        state.digitsVisible.setValue(true)
                    } else if (getPinLock().checkPin(
                            enteredCode
                        )
                    ) {
                        showError(R.string.kill_code_cannot_be_the_same_as_pin_code)
                        reset()
                    } else {
                        // A valid first entry is kept as destructible data for comparison on the
                        // confirming step.
                        pendingCode = CsgDestructibleData(enteredCode)
                        proceed()
                    }
                }
            }
            2 -> {
                activity.presenter.run {
                    appendDigit("1")
                }
            }
            3 -> {
                activity.presenter.run {
                    codeHolder().clear()
                    reset()
                }
            }
            4 -> {
                activity.presenter.run {
                    codeHolder().clear()
                    val enteredCode = getEnteredCode()
                    // For example, an entered code of "1234" is shown as "123"; an empty code
                    // stays empty.
                    state.codeText.setValue(enteredCode.dropLast(1))
                }
            }
            5 -> {
                activity.presenter.run {
                    appendDigit("2")
                }
            }
            6 -> {
                activity.presenter.run {
                    appendDigit("3")
                }
            }
            7 -> {
                activity.presenter.run {
                    appendDigit("4")
                }
            }
            8 -> {
                activity.presenter.run {
                    appendDigit("5")
                }
            }
            9 -> {
                activity.presenter.run {
                    appendDigit("6")
                }
            }
            10 -> {
                activity.presenter.run {
                    appendDigit("7")
                }
            }
            11 -> {
                activity.presenter.run {
                    appendDigit("8")
                }
            }
            12 -> {
                activity.presenter.run {
                    appendDigit("9")
                }
            }
            else -> {
                activity.presenter.run {
                    appendDigit("0")
                }
            }
        }

    }

}
