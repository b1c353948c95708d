/*
 * Maps each PIN-pad key to a presenter action by its index, and adds presenter extensions for OK,
 * backspace, clear and sign-out. Index 0 and indexes 5–12 enter the digits 1–9, indexes 1–4 are
 * control keys, and any other index enters 0. OK checks the typed PIN in a fixed order: correct
 * PIN, then kill code, then failed attempt. Depending on the result, it releases the lock, wipes
 * the data, shows an error title and shakes, or shows a forced-logout dialog. Each key press
 * vibrates once.
 */
package com.soltavia.csg4.modules.applock

import android.view.View
import com.cellcrypt.federal.R
import com.soltavia.csg4.services.applock.CsgPinLockResult
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.utils.CsgDialogUtils
import com.prireto.sc3.logging.Logger

class PinDigitClickListener(private val activity: CsgPinLockActivity, private val keyIndex: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val presenter = activity.pinLockPresenter
        when (keyIndex) {
            0 -> presenter.addDigit("1")
            1 -> presenter.onBackspacePressed()
            2 -> presenter.onOkPressed()
            3 -> presenter.onClearPressed()
            4 -> presenter.onSignOutPressed()
            5 -> presenter.addDigit("2")
            6 -> presenter.addDigit("3")
            7 -> presenter.addDigit("4")
            8 -> presenter.addDigit("5")
            9 -> presenter.addDigit("6")
            10 -> presenter.addDigit("7")
            11 -> presenter.addDigit("8")
            12 -> presenter.addDigit("9")
            else -> presenter.addDigit("0")
        }
    }

    private fun CsgPinLockPresenter.onOkPressed() {
        vibrator.vibrateTick()
        val pin = getPin()
        val pinLock = this.pinLock
        // The order matters here: a PIN that matches both the PIN and the kill code unlocks and
        // does not wipe the data.
        val resultCode = when {
            pinLock.checkPin(pin) -> {
                pinLock.lastBackgroundTime = 0L // Reset last background time
                with(pinLock){
                    storage.setInt(PrivateKey.PIN_LOCK_ATTEMPTS, 0) // Reset attempts
                }
                CsgPinLockResult.OK
            }
            // A kill code leaves the attempt counter unchanged.
            pinLock.checkKillCode(pin) -> CsgPinLockResult.KILL_CODE
            else -> {
                // Count the failed attempt
                with(pinLock){
                    // For example, a stored count of 2 becomes 3, and then isAttemptsExceeded
                    // chooses between the two failure results.
                    storage.setInt(PrivateKey.PIN_LOCK_ATTEMPTS, storage.getInt(PrivateKey.PIN_LOCK_ATTEMPTS) + 1)}
                if (pinLock.isAttemptsExceeded()) CsgPinLockResult.TOO_MANY_ATTEMPTS else CsgPinLockResult.WRONG_PASSWORD
            }
        }
        when (resultCode) {
            CsgPinLockResult.KILL_CODE -> {
                Logger.log(CsgPinLockPresenter::class.java, "Logout and clear data by user from kill code")
                appController.logoutAndClearData()
            }
            CsgPinLockResult.WRONG_PASSWORD -> {
                // The wrong PIN stays in the input, so the user has to clear it or delete it with
                // backspace.
                parameters.titleEvent.value = context.getString(R.string.pin_lock_screen_incorrect_pin)
                parameters.shakeEvent.postValue(Unit)
            }
            CsgPinLockResult.TOO_MANY_ATTEMPTS -> {
                // The dialog cannot be cancelled, and logout runs only from its confirm callback.
                parameters.dialogEvent.value =
                    CsgDialogUtils.createNonCancelableDialog(
                        context = context,
                        title = R.string.pin_lock_too_many_attempts,
                        message = R.string.pin_lock_screen_logout_forced,
                        confirmedCallback = {
                            Logger.log(CsgPinLockPresenter::class.java, "Logout by user from pin lock")
                            appController.logout()
                        }
                    )
            }
            else -> {
                // Only the OK result reaches this branch, and it releases the lock the same way a
                // successful biometric check does.
                resetLockState()
            }
        }
    }

    private fun CsgPinLockPresenter.onBackspacePressed() {
        vibrator.vibrateTick()
        val pin = getPin()
        // On an empty PIN, dropLast returns an empty string, so backspace with nothing typed
        // leaves the input empty.
        parameters.pinInput.value = pin.dropLast(1)
    }

    private fun CsgPinLockPresenter.onClearPressed() {
        vibrator.vibrateTick()
        parameters.pinInput.value = ""
    }

    private fun CsgPinLockPresenter.onSignOutPressed() {
        vibrator.vibrateTick()
        // This only posts an event for the observer and does not call the presenter's logout
        // directly.
        parameters.signOutEvent.postValue(Unit)
    }

}
