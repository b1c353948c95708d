/*
 * Shows the PIN lock screen and connects it to its presenter through the parameters object.
 * bindParameters subscribes to each LiveData and LiveEvent there, so posted events show dialogs or
 * snackbars, shake the dial pad, start a biometric prompt, ask to confirm sign-out, mirror the
 * typed PIN, or set the result and finish. It also gives every key a click listener with a fixed
 * code. Back presses go to the presenter, and the default back handling is not run.
 */
package com.soltavia.csg4.modules.applock

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.biometric.BiometricPrompt
import androidx.constraintlayout.widget.ConstraintLayout
import com.soltavia.csg4.components.EditTextLayout
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.base.dialogs.CsgConfirmDialogBuilder
import com.soltavia.csg4.utils.CsgParameterUtils
import com.prireto.sc3.R
import com.prireto.sc3.utils.ViewUtils
import java.util.concurrent.Executors

class CsgPinLockActivity : CsgActivity<CsgPinLockParameters>() {

    /**
     * The cast holds because createPresenter always returns a CsgPinLockPresenter.
     */
    val pinLockPresenter: CsgPinLockPresenter
        get() = presenter as CsgPinLockPresenter
    /**
     * A single background thread on which BiometricPrompt runs the authentication callback, so the
     * callback code does not run on the main thread.
     */
    private val executor = Executors.newSingleThreadExecutor()

    override fun getLayoutResId(): Int {
        return com.cellcrypt.federal.R.layout.csg_pinlock
    }

    override fun createPresenter(): CsgPresenter<CsgPinLockParameters> {
        val action = intent.action
        // toBoolean is true only for the text "true" in any letter case. Any other action, or no
        // action at all, passes false.
        return CsgPinLockPresenter(this, action?.toBoolean() ?: false)
    }

    override fun bindParameters(params: CsgPinLockParameters) {
        with(params) {
            showOverLockScreen()
            dialogEvent.observe(this@CsgPinLockActivity) { dialog ->
                CsgParameterUtils.showDialog(dialog)
            }
            titleEvent.observe(this@CsgPinLockActivity) { text ->
                ViewUtils.showSnackbarMessage(findViewById<ConstraintLayout>(R.id.csg_pin_lock_layout), text)
            }

            finishEvent.observe(this@CsgPinLockActivity) {
                // activityResult is created with an initial value of 0, so the non-null assertion
                // holds unless something posts null into it.
                setResult(activityResult.value!!)
                finish()
            }

            shakeEvent.observe(this@CsgPinLockActivity) {
                findViewById<View>(R.id.pin_lock_dial_pad).startAnimation(AnimationUtils.loadAnimation(this@CsgPinLockActivity, com.cellcrypt.federal.R.anim.shake_quick))
            }

            // The event carries the prompt settings and the callback as a pair. Each event builds
            // a new BiometricPrompt that reuses the one executor.
            biometricEvent.observe(this@CsgPinLockActivity){
                val (promptInfo, callback) = it
                val myBiometricPrompt = BiometricPrompt(this@CsgPinLockActivity, executor, callback)
                myBiometricPrompt.authenticate(promptInfo)
            }

            signOutEvent.observe(this@CsgPinLockActivity) {
                val confirmDialogBuilder = CsgConfirmDialogBuilder(this@CsgPinLockActivity)
                confirmDialogBuilder.title = getString(com.cellcrypt.federal.R.string.confirm_sign_out)

                // Logout is called only from the confirm click.
                confirmDialogBuilder.onConfirmClickListener = {
                    this@CsgPinLockActivity.pinLockPresenter.logout()
                }

                confirmDialogBuilder.buildInfo().show()
            }

            pinInput.observe(this@CsgPinLockActivity) {
                // If the layout has no EditText, the safe call skips the update. Otherwise setText
                // replaces the field with the whole pinInput value each time.
                findViewById<EditTextLayout>(R.id.pin_lock_input_layout).getEditText()?.setText(it)
            }

            // Each key passes its own code. Key one gets 0, keys two to nine get 5 to 12, zero
            // gets 13, arrow gets 1, ok gets 2, clear gets 3 and sign-out gets 4. Any change to
            // these numbers must stay in step with PinDigitClickListener.
            findViewById<ImageView>(R.id.pin_lock_dial_one).setOnClickListener(PinDigitClickListener(this@CsgPinLockActivity, 0))
            findViewById<ImageView>(R.id.pin_lock_dial_two).setOnClickListener(PinDigitClickListener(this@CsgPinLockActivity, 5))
            findViewById<ImageView>(R.id.pin_lock_dial_three).setOnClickListener(PinDigitClickListener(this@CsgPinLockActivity, 6))
            findViewById<ImageView>(R.id.pin_lock_dial_four).setOnClickListener(PinDigitClickListener(this@CsgPinLockActivity, 7))
            findViewById<ImageView>(R.id.pin_lock_dial_five).setOnClickListener(PinDigitClickListener(this@CsgPinLockActivity, 8))
            findViewById<ImageView>(R.id.pin_lock_dial_six).setOnClickListener(PinDigitClickListener(this@CsgPinLockActivity, 9))
            findViewById<ImageView>(R.id.pin_lock_dial_seven).setOnClickListener(PinDigitClickListener(this@CsgPinLockActivity, 10))
            findViewById<ImageView>(R.id.pin_lock_dial_eight).setOnClickListener(PinDigitClickListener(this@CsgPinLockActivity, 11))
            findViewById<ImageView>(R.id.pin_lock_dial_nine).setOnClickListener(PinDigitClickListener(this@CsgPinLockActivity, 12))
            findViewById<ImageView>(R.id.pin_lock_dial_zero).setOnClickListener(PinDigitClickListener(this@CsgPinLockActivity, 13))
            findViewById<ImageView>(R.id.pin_lock_dial_arrow).setOnClickListener(PinDigitClickListener(this@CsgPinLockActivity, 1))
            findViewById<ImageView>(R.id.pin_lock_dial_ok).setOnClickListener(PinDigitClickListener(this@CsgPinLockActivity, 2))
            findViewById<TextView>(R.id.clear_button).setOnClickListener(PinDigitClickListener(this@CsgPinLockActivity, 3))
            findViewById<TextView>(R.id.sign_out_button).setOnClickListener(PinDigitClickListener(this@CsgPinLockActivity, 4))
        }
    }

    override fun onBackPressed() {
        pinLockPresenter.handleBack()
    }

    companion object {
        /**
         * Equals the initial value of activityResult in CsgPinLockParameters.
         */
        const val DEFAULT_CODE = 0
    }
}
