/*
 * Holds the observable state of the sign-in screen as LiveData fields: loading, progress and lock
 * flags, the text of the form and private server fields, error messages and availability flags.
 * Alongside these it holds one-shot events for finishing the screen, starting forgotten-password
 * handling and showing a biometric prompt.
 */
package com.soltavia.csg4.modules.sign_in

import androidx.biometric.BiometricPrompt
import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent
import kotlin.Pair

/**
 * The parameters for the [CsgSignInActivity].
 */
class CsgSignInParameters : CsgParameters<CsgSignInParameters>() {
    // Loading
    val isLoading = MutableLiveData(false)

    // Sign In
    val errorCode = MutableLiveData<Int?>(0)

    val isRememberMe = MutableLiveData<Boolean>(false)
    val isSsoEnabled = MutableLiveData<Boolean?>(false)
    val isPasswordVisible = MutableLiveData<Boolean?>(false)
    val isKeyboardVisible = MutableLiveData<Boolean?>(false)
    val isSignInEnabled = MutableLiveData<Boolean?>(false)
    val isAccountLocked = MutableLiveData<Boolean?>(false)
    val isProgressShown = MutableLiveData<Boolean?>(false)

    val isPrivateServerFieldVisible = MutableLiveData<Boolean?>(false)
    val isPrivateServerEnabled = MutableLiveData<Boolean?>(false)
    val username = MutableLiveData("")
    val password = MutableLiveData("")
    val privateServerInput = MutableLiveData("")
    /**
     * These fields start with no value, so observers receive nothing until something assigns them.
     * The fields above start at false or an empty string instead.
     */
    val serverAddress = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()
    val privateServerError = MutableLiveData<String>()
    val isUsernameError = MutableLiveData<Boolean>()
    val isPasswordError = MutableLiveData<Boolean>()

    val isFormValid = MutableLiveData<Boolean>()
    /**
     * This is a plain var, not LiveData, so changing it notifies no observer. SignInClickListener
     * reads it at click time to choose between forgotPasswordEvent and an info dialog.
     */
    var isUsernameVerified = false

    val isRegistrationAvailable = MutableLiveData<Boolean>()
    val isBiometricAvailable = MutableLiveData<Boolean>()
    val isSignInSuccessful = MutableLiveData<Boolean>()

    // Events
    val finishEvent = LiveEvent<Unit>()
    /**
     * The payload is the text of the username field at the moment of the click.
     */
    val forgotPasswordEvent = LiveEvent<String?>()

    /**
     * Live event which contains biometric prompt parameters.
     * Observers show the prompt with the provided parameters.
     */
    val biometricPromptEvent =
        LiveEvent<Pair<BiometricPrompt.AuthenticationCallback?, BiometricPrompt.PromptInfo?>>()
}
