/*
 * The sign-in screen. bindParameters connects the presenter's LiveData to the views: fields, the
 * private server toggle, loading state, errors and navigation events. It also wires the buttons.
 * The sign-in button reads the three fields and calls signInWithPassword. That method validates
 * the input and calls signIn, which sets loading, errors and, on success, the events that start
 * the startup screen and finish this one. startSignInWithExternalProvider is a suspend function,
 * so its caller needs a coroutine. It gets credentials from the provider and feeds them to the
 * same signIn path.
 */
package com.soltavia.csg4.modules.sign_in

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cellcrypt.federal.R
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.R.id
import androidx.core.widget.doAfterTextChanged
import com.soltavia.csg4.utils.CsgUsernameValidationResult
import com.soltavia.csg4.utils.CsgUsernameValidator
import com.prireto.sc3.utils.ViewUtils
import com.soltavia.csg4.components.EditTextLayout
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.reset_pass.CsgResetPasswordDialog
import com.soltavia.csg4.services.authentication.AzureAdExternalCredentialsProvider
import com.soltavia.csg4.services.authentication.AzureAdExternalCredentialsProviderResult
import com.soltavia.csg4.utils.CsgParameterUtils
import org.koin.core.inject

/**
 * The sign-in screen: username and password, an optional private server, sign-in with the
 * organization's provider, and links to password reset and sign-up.
 */
class CsgSignInActivity : CsgActivity<CsgSignInParameters>() {

    /**
     * Koin resolves the provider lazily, on its first external sign-in.
     */
    private val externalCredentialsProvider: AzureAdExternalCredentialsProvider by inject()

    override fun getLayoutResId(): Int = R.layout.csg_sign_in

    /**
     * The presenter gets this activity as its context. The presenter's init then fills the
     * username and private server values from storage.
     */
    override fun createPresenter(): CsgPresenter<CsgSignInParameters> = CsgSignInPresenter(this)

    /**
     * The cast always holds because createPresenter returns a CsgSignInPresenter.
     */
    val signInPresenter: CsgSignInPresenter
        get() = presenter as CsgSignInPresenter

    override fun bindParameters(parameters: CsgSignInParameters) {
        // Each event observer turns a presenter signal into a UI action, so the presenter never
        // holds the activity.
        parameters.dialogEvent.observe(this) { CsgParameterUtils.showDialog(it) }
        // The pair is an intent and a second value. After a successful sign-in the presenter sends
        // the startup activity with null as that second value.
        parameters.activityResultEvent.observe(this) { CsgParameterUtils.startActivityMaybeForResult(this, it.first, it.second) }
        parameters.finishEvent.observe(this) { finish() }
        // A null payload opens the dialog with an empty address.
        parameters.forgotPasswordEvent.observe(this) { CsgResetPasswordDialog(this, it ?: "").show() }
        parameters.errorMessage.observe(this) { ViewUtils.showSnackbarMessage(findViewById<FrameLayout>(id.sign_in_root), it) }

        parameters.username.observe(this) { findViewById<EditTextLayout>(id.username_input_layout).editText?.setText(it) }
        // "Forgot password?" opens the reset form, filled with the typed address, once that is an e-mail address
        findViewById<EditTextLayout>(id.username_input_layout).editText?.doAfterTextChanged {
            parameters.isUsernameVerified = CsgUsernameValidator().validate(it.toString().trim(), 3, 254) is CsgUsernameValidationResult.Valid
        }
        parameters.privateServerInput.observe(this) { findViewById<EditTextLayout>(id.private_server_input_layout).editText?.setText(it) }
        parameters.privateServerError.observe(this) { findViewById<EditTextLayout>(id.private_server_input_layout).errorMessage = it }

        // The toggle always names the other option.
        parameters.isPrivateServerFieldVisible.observe(this) { visible ->
            findViewById<EditTextLayout>(id.private_server_input_layout).visibility =
                if (visible == true) View.VISIBLE else View.GONE
            // A null visibility counts as hidden, through the == true test.
            findViewById<TextView>(id.private_server_toggle).text =
                getString(if (visible == true) R.string.use_public_server else R.string.use_private_server)
        }

        // The presenter sets loading to true when signIn starts and back to false when it ends.
        parameters.isLoading.observe(this) { isLoading ->
            findViewById<FrameLayout>(id.loading_layout).visibility = if (isLoading) View.VISIBLE else View.GONE
            // Both sign-in buttons are disabled while a request runs, so a second tap cannot start
            // a parallel sign-in.
            findViewById<MaterialButton>(id.sign_in_button).isEnabled = !isLoading
            findViewById<MaterialButton>(id.sign_in_external_button).isEnabled = !isLoading
        }

        findViewById<MaterialButton>(id.sign_in_button).setOnClickListener {
            // The private server text is passed even when its field is hidden. The presenter
            // validates it only while the field is shown, and signIn then falls back to the
            // default server.
            signInPresenter.signInWithPassword(
                findViewById<EditTextLayout>(id.username_input_layout).editText?.text.toString(),
                findViewById<EditTextLayout>(id.password_input_layout).editText?.text.toString(),
                findViewById<EditTextLayout>(id.private_server_input_layout).editText?.text.toString()
            )
        }
        // Each of the four listeners gets this activity and a different number, one per button.
        findViewById<MaterialButton>(id.sign_in_external_button).setOnClickListener(SignInClickListener(this, 0))
        findViewById<TextView>(id.forgot_password_button).setOnClickListener(SignInClickListener(this, 1))
        findViewById<TextView>(id.private_server_toggle).setOnClickListener(SignInClickListener(this, 2))
        findViewById<MaterialButton>(id.sign_up_button).setOnClickListener(SignInClickListener(this, 3))
    }

    /**
     * Asks the organization's provider for credentials on the chosen server and signs in with
     * them; a cancelled or failed request only shows a message.
     */
    suspend fun startSignInWithExternalProvider(presenter: CsgSignInPresenter) {
        // The address comes from the presenter's serverAddress, not from the field. It holds the
        // stored address loaded at start while the field is shown, or the one saved by a password
        // attempt that passed validation. A Cancelled result does nothing. Any result other than
        // Success or Cancelled shows the network error.
        when (val result = externalCredentialsProvider.provideCredentials(this, presenter.serverAddress)) {
            is AzureAdExternalCredentialsProviderResult.Success -> presenter.signIn(result.credentials)
            is AzureAdExternalCredentialsProviderResult.Cancelled -> Unit
            else -> presenter.parameters.errorMessage.value = getString(R.string.network_error)
        }
    }
}
