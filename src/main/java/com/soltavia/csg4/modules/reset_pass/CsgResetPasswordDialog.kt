/*
 * Shows a dialog that takes an email and an optional private server URL, checks them, and queues a
 * password reset request. The presenter's parameters are LiveData fields: onCreate links each one
 * to a view, and submitResetRequest writes error text, error flags and the loading state back into
 * the same fields. buttonEnabled works as the private server mode flag, and both the views and the
 * validation read it. dismiss detaches the presenter's reset listener and cancels the presenter
 * before the dialog closes.
 */
package com.soltavia.csg4.modules.reset_pass

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import app.reset_password.click.ResetPasswordClickListener
import com.cellcrypt.federal.R
import com.soltavia.csg4.setSafeClickListener
import com.soltavia.csg4.components.EditTextLayout
import com.soltavia.csg4.modules.sign_in.CsgSignInActivity
import com.soltavia.csg4.services.network.HttpClientFactory
import com.soltavia.csg4.services.user_api.UserApi
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.utils.CsgParameterUtils
import com.soltavia.csg4.utils.CsgValidationUtils
import com.soltavia.csg4.utils.PrivateServerUrlValidationResult
import com.soltavia.csg4.utils.PrivateServerValidator
import com.soltavia.csg4.utils.dialog.CsgPrivateServerInfoDialogBuilder
import com.soltavia.csg4.utils.observer.CsgToastTextCodeObserver
import com.soltavia.csg4.utils.observer.CsgToastTextObserver
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.utils.ViewUtils
import com.prireto.sc3.webservices.BaseApiRequest
import com.prireto.sc3.webservices.user.UserAPI
import com.prireto.sc3.webservices.user.requests.UserAPIRequestSendResetPassword
import com.prireto.sc3.webservices.user.structs.UserAPIResetPassword
import java.util.Locale
import kotlinx.coroutines.cancel
import org.koin.java.KoinJavaComponent

class CsgResetPasswordDialog(val activity: CsgSignInActivity, email: String) : Dialog(activity) {
  val presenter = CsgResetPasswordPresenter(context, email)
  /**
   * Assigned in onCreate, so submitResetRequest must not run before onCreate, or this lateinit
   * access throws.
   */
  lateinit var inputManager: InputMethodManager

  /**
   * Listener removal and presenter cancel run before the base dismiss, so closing through
   * navigateBack, which calls dismiss, also does this cleanup.
   */
  override fun dismiss() {
    presenter.userApi.responseDispatcher.removeListener(presenter.resetListener)
    presenter.cancel()
    super.dismiss()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.csg_reset_password_dialog)

    inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    val parameters = presenter.parameters

    // Each observer uses the activity as its LifecycleOwner, so updates are tied to the activity's
    // lifecycle rather than the dialog's.
    parameters.navigateBack.observe(activity, Observer {
      dismiss()
    })
    parameters.dialogEvent.observe(activity, Observer {
      CsgParameterUtils.showDialog(it)
    })
    parameters.messageEvent.observe(activity, CsgToastTextObserver(context))
    parameters.activityResultEvent.observe(activity, Observer {
      CsgParameterUtils.startActivityMaybeForResult(activity, it.first, it.second)

    })
    parameters.messageResEvent.observe(activity, CsgToastTextCodeObserver(context))

    findViewById<ConstraintLayout>(R.id.reset_layout).setBackgroundColor(context.getColor(R.color.dialog_background_color))

    findViewById<TextView>(R.id.private_server_toggle).setOnClickListener(ResetPasswordClickListener(this, 0))
    findViewById<TextView>(R.id.contact_support_button).setOnClickListener(ResetPasswordClickListener(this, 1))

    findViewById<MaterialButton>(R.id.reset_password_button).apply {
      setSafeClickListener {
        submitResetRequest()
      }
    }

    // email fills the email field and password fills the private server field.
    parameters.email.observe(activity, {
      findViewById<EditTextLayout>(R.id.email_input_layout).editText?.setText(it)
    })
    parameters.password.observe(activity, {
      findViewById<EditTextLayout>(R.id.private_server_input_layout).editText?.setText(it)
    })
    // showError only clears focus on both fields, and submitResetRequest posts it at the start of
    // every attempt.
    parameters.showError.observe(activity, {
      findViewById<EditTextLayout>(R.id.email_input_layout).clearFocus()
      findViewById<EditTextLayout>(R.id.private_server_input_layout).clearFocus()
    })
    // Pressing the keyboard action in the server field submits, and returning true consumes the
    // action.
    findViewById<EditTextLayout>(R.id.private_server_input_layout).editText?.setOnEditorActionListener { _, _, _ ->
      submitResetRequest()
      true
    }
    // newPassword holds the email field's error message and confirmPassword holds the server
    // field's. submitResetRequest sets both to null before it validates.
    parameters.newPassword.observe(activity, {
      findViewById<EditTextLayout>(R.id.email_input_layout).setErrorMessage(it)
    })

    parameters.confirmPassword.observe(activity, {
      findViewById<EditTextLayout>(R.id.private_server_input_layout).setErrorMessage(it)
    })
    parameters.emailError.observe(activity, {
      findViewById<EditTextLayout>(R.id.email_input_layout).setError(it)
    })
    parameters.passwordError.observe(activity, {
      findViewById<EditTextLayout>(R.id.private_server_input_layout).setError(it)
    })
    // confirmError marks the email field invalid and submitted marks the server field invalid,
    // which pairs them with emailError and passwordError.
    parameters.confirmError.observe(activity, {
      findViewById<EditTextLayout>(R.id.email_input_layout).setInvalid(it)
    })
    parameters.submitted.observe(activity, {
      findViewById<EditTextLayout>(R.id.private_server_input_layout).setInvalid(it)
    })
    findViewById<EditTextLayout>(R.id.private_server_input_layout).setInfoIconEnabled(true)
    (findViewById<EditTextLayout>(R.id.private_server_input_layout).findViewByIdCached(R.id.info_icon) as ImageView).setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.csg_input_info_icon_secondary))
    // The click puts a builder into dialogEvent, and the dialogEvent observer above shows it.
    findViewById<EditTextLayout>(R.id.private_server_input_layout)
      .setInfoIconClickListener {
        presenter.parameters.dialogEvent.setValue(CsgPrivateServerInfoDialogBuilder(presenter.context))
      }

    // shows the private server URL as plain text or hides it like a password
    parameters.loading.observe(activity, Observer {
      // The variation flag needs a class, so it is ORed with TYPE_CLASS_TEXT. For example, true
      // gives TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_URI.
      findViewById<EditTextLayout>(R.id.private_server_input_layout).editText?.inputType =
        (if (it) InputType.TYPE_TEXT_VARIATION_URI else InputType.TYPE_TEXT_VARIATION_PASSWORD) or InputType.TYPE_CLASS_TEXT
    })

    // True means private server mode: the URL field shows, and the toggle text offers the public
    // server instead.
    parameters.buttonEnabled.observe(activity, {
      findViewById<EditTextLayout>(R.id.private_server_input_layout).visibility = if (it) View.VISIBLE else View.GONE
      findViewById<TextView>(R.id.private_server_toggle).text = activity.getString(if (it) R.string.use_public_server else R.string.use_private_server)
    })

    // While true, the overlay covers the form, the inputs and button are off, and back or outside
    // taps cannot cancel the dialog. False reverses each of these.
    parameters.successVisible.observe(activity, {
      findViewById<FrameLayout>(R.id.loading_layout).visibility = if (it) View.VISIBLE else View.GONE
      findViewById<EditTextLayout>(R.id.email_input_layout).editText?.isEnabled = !it
      findViewById<EditTextLayout>(R.id.private_server_input_layout).editText?.isEnabled = !it
      findViewById<MaterialButton>(R.id.reset_password_button).isEnabled = !it
      setCancelable(!it)
    })
  }

  /**
   * Every check runs even after one fails, so all errors appear together, and allPresent records
   * whether any failed. The request is sent only if none did.
   */
  fun submitResetRequest() {
    ViewUtils.hideKeyboard(activity, inputManager, findViewById<ConstraintLayout>(R.id.reset_layout))

    val emailInput = findViewById<EditTextLayout>(R.id.email_input_layout).editText?.text.toString().trim().lowercase(Locale.ROOT)
    val privateServerInput = findViewById<EditTextLayout>(R.id.private_server_input_layout).editText?.text.toString().trim()

    var allPresent = true

    // postValue delivers later on the main thread, while setValue delivers at once. Focus clearing
    // therefore runs after this method returns.
    presenter.parameters.showError.postValue(Unit)
    // Validation always runs, but its result only counts in private server mode.
    val validationResult = PrivateServerValidator().validate(privateServerInput)

    presenter.parameters.newPassword.setValue(null)
    presenter.parameters.confirmPassword.setValue(null)

    // No network shows a toast and blocks sending, but the field checks below still run.
    if (!presenter.networkService.isActiveNetworkUsable()) {
      allPresent = false
      presenter.parameters.messageEvent.setValue(presenter.context.getString(R.string.no_network_connection))
    }

    // A blank email sets the message and both flags on the email field.
    if (emailInput.isBlank()) {
      allPresent = false
      presenter.parameters.newPassword.setValue(presenter.context.getString(R.string.no_username_entered))
      presenter.parameters.emailError.postValue(true)
      presenter.parameters.confirmError.postValue(true)
    }

    // Comparing with true treats a null value, meaning the mode was never set, as public server
    // mode.
    if (presenter.parameters.buttonEnabled.value == true) {
      if (validationResult is PrivateServerUrlValidationResult.Invalid) {
        allPresent = false
        presenter.parameters.confirmPassword.postValue(validationResult.getErrorMessage())
        presenter.parameters.passwordError.postValue(true)
        presenter.parameters.submitted.postValue(true)
      }
    }

    if (allPresent) {
      // setValue shows the loading state at once, before the request is built and queued.
      presenter.parameters.successVisible.setValue(true)

      // The typed text is stored in both modes, even when it is empty.
      presenter.globalStorage.putString(GlobalKey.API_URL_TYPED_BY_USER, privateServerInput)
      // The typed URL is used only in private server mode; in public server mode the request is
      // built against the default API URL from resources.
      val tempUrl = if (presenter.parameters.buttonEnabled.value == true) {
        CsgValidationUtils.normalizeUrlWithFallback(privateServerInput, presenter.context.getString(R.string.api_default_url))
      } else {
        presenter.context.getString(R.string.api_default_url)
      }

      // the user API is resolved before the request is logged and queued
      presenter.userApi
      Logger.log(UserApi::class.java, "[RESET PASS] Reset pass started")
      val body = UserAPIResetPassword(emailInput)
      val resetRequest: BaseApiRequest = UserAPIRequestSendResetPassword(body, tempUrl)

      // A request queue is created for tempUrl on each submission. Nothing in this method sets
      // successVisible back to false, so the loading state stays until some other code updates it.
      KoinJavaComponent.get<HttpClientFactory>(HttpClientFactory::class.java).createRequestQueue(tempUrl, 1).add(resetRequest.request)
      Logger.log(UserAPI::class.java, "[RESET PASS] Reset pass request added to queue")
    }
  }
}
