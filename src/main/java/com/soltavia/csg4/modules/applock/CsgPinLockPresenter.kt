/*
 * Drives a PIN lock screen by holding observable parameters that the view watches, and releases
 * the lock by posting an OK activity result and then a finish event. When it is built, it releases
 * the lock at once if the activity was not started and the recorded background time is zero, and
 * it clears the PIN input. onResume hands the view a biometric prompt and its callback when weak
 * biometrics are available and turned on in storage. Digits are added through addDigit, and
 * PinDigitClickListener checks the entered PIN through extensions on this class.
 */
package com.soltavia.csg4.modules.applock

import android.app.Activity
import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.applock.PinLock
import com.soltavia.csg4.services.vibrator.Vibrator
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.utils.ApplicationController
import com.prireto.sc3.MainApplication
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgPinLockPresenter(val context: Context, private val activityWasStarted: Boolean) : CsgPresenter<CsgPinLockParameters>(), KoinComponent {

    val appController: ApplicationController by inject()

    internal val parameters = CsgPinLockParameters()
    val pinLock: PinLock by inject()
    val vibrator: Vibrator by inject()

    init {
        // Both conditions must hold for the lock to be skipped: a started activity or a non-zero
        // background time keeps the lock showing.
        if (!activityWasStarted && pinLock.lastBackgroundTime == 0L) {
            resetLockState()
        }

        // Setting this with value rather than postValue means the input is empty before any key
        // press reads it.
        parameters.pinInput.value = ""
    }

    override fun getParameters(): CsgPinLockParameters {
        return parameters
    }

    override fun onResume() {
        // offer biometric unlock only if the device supports it and the user enabled it
        val canAuthenticate = BiometricManager.from(MainApplication.context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS
        val isBiometricEnabled = pinLock.storage.getBoolean(PrivateKey.BIOMETRIC_ENBALED)
        if (!canAuthenticate || !isBiometricEnabled) return
        val promptInfoPair = parameters.biometricEvent
        val promptInfo = BiometricPrompt.PromptInfo.Builder().apply {
            setTitle(context.getString(R.string.biometric_unlock))
            setNegativeButtonText(context.getString(R.string.use_pin_code_instead))
        }.build()
        val biometricCallback = object : BiometricPrompt.AuthenticationCallback() {
            // Any error only shakes the screen and leaves the PIN pad usable, including the
            // negative "use PIN" button, which BiometricPrompt reports as an error.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                parameters.shakeEvent.postValue(Unit)
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                with(pinLock) {
                    // This matches the correct-PIN branch in onOkPressed, so both unlock paths
                    // leave the background time and the attempt counter at zero.
                    lastBackgroundTime = 0L
                    storage.setInt(PrivateKey.PIN_LOCK_ATTEMPTS, 0)
                    resetLockState()
                }
            }
        }

        // The prompt and its callback are passed together, so the observer can show the prompt,
        // and the callback posts results straight into these parameters.
        promptInfoPair.value = promptInfo to biometricCallback
    }

    override fun attachObserver(observer: CsgObserver<CsgPinLockParameters>) {
        parameters.attachObserver(observer)
    }

    fun resetLockState() {
        // The result is posted before the finish event, so the OK result is already set when the
        // finish is handled.
        parameters.activityResult.postValue(Activity.RESULT_OK)
        parameters.finishEvent.postValue(Unit)
    }

    fun getPin(): String {
        // A null input reads as empty, so the length check in addDigit and the PIN checks never
        // get null.
        return parameters.pinInput.value ?: ""
    }

    fun addDigit(digit: String) {
        vibrator.vibrateTick()
        val maxLength = context.resources.getInteger(R.integer.pin_lock_max_length)
        val pin = getPin()
        // With a maximum of 6 and the PIN "12345", the digit "7" gives "123457". A seventh digit
        // is dropped, but the tick still vibrates.
        if (pin.length < maxLength) {
            parameters.pinInput.postValue(pin + digit)
        }
    }

    fun logout() {
        appController.logout()
    }

    // Back leaves the app instead of the lock screen, so the screens under it stay covered.
    fun handleBack() {
        (context as? Activity)?.moveTaskToBack(true)
    }
}
