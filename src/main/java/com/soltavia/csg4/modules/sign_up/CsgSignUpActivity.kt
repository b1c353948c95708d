/*
 * Runs a sign-up screen: it binds the presenter's observable parameters to five text input
 * layouts, three clickable views and a loading overlay, then validates the form when submitSignUp
 * is called. All traffic between the activity and the presenter goes through presenter.parameters.
 * The activity writes errors and flags there, and the observers registered in bindParameters turn
 * them into view changes, dialogs, snackbars, navigation or finish(). Submission reads and
 * normalises the fields and checks names, email, password length and strength, and the private
 * server URL. Every check runs, and only if all of them pass are the cleaned values handed to
 * presenter.startSignUp.
 */
package com.soltavia.csg4.modules.sign_up

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.cellcrypt.federal.R
import com.soltavia.csg4.components.EditTextLayout
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.utils.CsgDestructibleData
import com.soltavia.csg4.utils.CsgDialogUtils
import com.soltavia.csg4.utils.CsgNameValidationResult
import com.soltavia.csg4.utils.CsgNameValidator
import com.soltavia.csg4.utils.CsgParameterUtils
import com.soltavia.csg4.utils.CsgUsernameValidationResult
import com.soltavia.csg4.utils.CsgUsernameValidator
import com.soltavia.csg4.utils.PrivateServerUrlValidationResult
import com.soltavia.csg4.utils.PrivateServerValidator
import com.soltavia.csg4.utils.dialog.CsgPrivateServerInfoDialogBuilder
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.R.id
import com.prireto.sc3.utils.PasswordUtils
import com.prireto.sc3.utils.ViewUtils
import app.listeners.editor.EditorActionListener
import java.util.Locale
import kotlinx.coroutines.launch
import signup.listeners.SignUpClickListener

class CsgSignUpActivity : CsgActivity<CsgSignUpParameters>() {
    private lateinit var inputManager: InputMethodManager

    override fun createPresenter(): CsgPresenter<CsgSignUpParameters> = CsgSignUpPresenter(this)

    /**
     * The cast holds because createPresenter always builds a CsgSignUpPresenter, so listeners and
     * the info icon can reach its sign-up members.
     */
    fun getSignUpPresenter(): CsgSignUpPresenter = presenter as CsgSignUpPresenter

    override fun bindParameters(parameters: CsgSignUpParameters) {
        // One-shot events: dialogs, snackbar titles, activity launches and completion are all
        // delivered to the UI through these observers rather than called directly.
        parameters.dialogEvent.observe(this) { CsgParameterUtils.showDialog(it) }
        parameters.titleEvent.observe(this) { ViewUtils.showSnackbarMessage(findViewById<ScrollView>(id.sign_up_layout), it) }
        parameters.activityResultEvent.observe(this) { CsgParameterUtils.startActivityMaybeForResult(this, it.first, it.second) }
        // The emitted value is ignored, so posting either true or false to isSigningUp hides the
        // keyboard.
        parameters.isSigningUp.observe(this) { ViewUtils.hideKeyboard(this, inputManager, findViewById<ScrollView>(id.sign_up_layout)) }
        parameters.completedEvent.observe(this) { finish() }

        // All three views share one listener class and are told apart only by the index passed
        // with the activity.
        findViewById<MaterialButton>(id.sign_up_button).setOnClickListener(SignUpClickListener(this, 0))
        findViewById<TextView>(id.private_server_toggle).setOnClickListener(SignUpClickListener(this, 1))
        findViewById<ImageView>(id.back_button).setOnClickListener(SignUpClickListener(this, 2))

        // Field values pushed by the presenter are copied into the layouts' edit texts, for
        // example when restoring a form.
        parameters.firstName.observe(this) { findViewById<EditTextLayout>(id.first_name_input_layout).editText?.setText(it) }
        parameters.lastName.observe(this) { findViewById<EditTextLayout>(id.last_name_input_layout).editText?.setText(it) }
        parameters.email.observe(this) { findViewById<EditTextLayout>(id.email_input_layout).editText?.setText(it) }
        parameters.username.observe(this) { findViewById<EditTextLayout>(id.password_input_layout).editText?.setText(it) }
        parameters.serverUrl.observe(this) { findViewById<EditTextLayout>(id.private_server_input_layout).editText?.setText(it) }

        // Posted at the start of each submission, this removes focus from all five layouts before
        // new errors are shown.
        parameters.resetEvent.observe(this) {
            findViewById<EditTextLayout>(id.first_name_input_layout).clearFocus()
            findViewById<EditTextLayout>(id.last_name_input_layout).clearFocus()
            findViewById<EditTextLayout>(id.email_input_layout).clearFocus()
            findViewById<EditTextLayout>(id.password_input_layout).clearFocus()
            findViewById<EditTextLayout>(id.private_server_input_layout).clearFocus()
        }

        findViewById<EditTextLayout>(id.private_server_input_layout).editText
            ?.setOnEditorActionListener(EditorActionListener(this, 2))

        // Error texts, valid marks and invalid marks below are routed to the five layouts, and
        // submitSignUp posts to these exact parameters when a check fails.
        parameters.firstNameError.observe(this) { findViewById<EditTextLayout>(id.first_name_input_layout).errorMessage = it }
        parameters.lastNameError.observe(this) { findViewById<EditTextLayout>(id.last_name_input_layout).errorMessage = it }
        parameters.emailError.observe(this) { findViewById<EditTextLayout>(id.email_input_layout).errorMessage = it }
        parameters.usernameError.observe(this) { findViewById<EditTextLayout>(id.password_input_layout).errorMessage = it }
        parameters.serverUrlError.observe(this) { findViewById<EditTextLayout>(id.private_server_input_layout).errorMessage = it }

        parameters.firstNameValid.observe(this) { findViewById<EditTextLayout>(id.first_name_input_layout).setValid(it) }
        parameters.lastNameValid.observe(this) { findViewById<EditTextLayout>(id.last_name_input_layout).setValid(it) }
        parameters.emailValid.observe(this) { findViewById<EditTextLayout>(id.email_input_layout).setValid(it) }
        parameters.usernameValid.observe(this) { findViewById<EditTextLayout>(id.password_input_layout).setValid(it) }
        parameters.serverUrlValid.observe(this) { findViewById<EditTextLayout>(id.private_server_input_layout).setValid(it) }

        parameters.passwordValid.observe(this) { findViewById<EditTextLayout>(id.first_name_input_layout).setInvalid(it) }
        parameters.confirmPasswordValid.observe(this) { findViewById<EditTextLayout>(id.last_name_input_layout).setInvalid(it) }
        parameters.termsAccepted.observe(this) { findViewById<EditTextLayout>(id.email_input_layout).setInvalid(it) }
        parameters.privacyAccepted.observe(this) { findViewById<EditTextLayout>(id.password_input_layout).setInvalid(it) }
        parameters.errorMessage.observe(this) { findViewById<EditTextLayout>(id.private_server_input_layout).setInvalid(it) }

        findViewById<EditTextLayout>(id.private_server_input_layout).infoIconEnabled = true
        // Opening the info dialog goes through dialogEvent, so the dialogEvent observer above
        // shows it like any other dialog.
        findViewById<EditTextLayout>(id.private_server_input_layout).infoIconClickListener = {
            val presenter = getSignUpPresenter()
            presenter.parameters.dialogEvent.value = CsgPrivateServerInfoDialogBuilder(presenter.context)
        }

        // A variation only takes effect combined with TYPE_CLASS_TEXT; the password variation
        // masks the URL, and the URI variation shows it plainly.
        parameters.showServerUrl.observe(this) { isPrivateUrlContentVisible ->
            val editText = findViewById<EditTextLayout>(id.private_server_input_layout).editText
            editText?.inputType = (if (isPrivateUrlContentVisible) InputType.TYPE_TEXT_VARIATION_URI
                    else InputType.TYPE_TEXT_VARIATION_PASSWORD) or InputType.TYPE_CLASS_TEXT
        }

        // Hiding the server field also flips the toggle's label so it always offers the other
        // choice.
        parameters.privateServerFieldVisible.observe(this) { isPrivateUrlVisible ->
            findViewById<EditTextLayout>(id.private_server_input_layout).visibility =
                if (isPrivateUrlVisible) View.VISIBLE else View.GONE
            findViewById<TextView>(id.private_server_toggle).text = getString(
                if (isPrivateUrlVisible) R.string.use_public_server else R.string.use_private_server
            )
        }

        // While loading, every edit text and the sign-up button are disabled, so the form cannot
        // be edited or submitted again until isLoading turns false.
        parameters.isLoading.observe(this) { isLoading ->
            findViewById<FrameLayout>(id.loading_layout).visibility =
                if (isLoading) View.VISIBLE else View.GONE
            findViewById<EditTextLayout>(id.first_name_input_layout).editText?.isEnabled = !isLoading
            findViewById<EditTextLayout>(id.last_name_input_layout).editText?.isEnabled = !isLoading
            findViewById<EditTextLayout>(id.email_input_layout).editText?.isEnabled = !isLoading
            findViewById<EditTextLayout>(id.password_input_layout).editText?.isEnabled = !isLoading
            findViewById<EditTextLayout>(id.private_server_input_layout).editText?.isEnabled = !isLoading
            findViewById<MaterialButton>(id.sign_up_button).isEnabled = !isLoading
        }

        findViewById<EditTextLayout>(id.password_input_layout).eyeIconEnabled = true
        // Inside apply the layout is the receiver, so findViewById searches only that layout's own
        // children for the eye icon.
        findViewById<EditTextLayout>(id.password_input_layout).apply {
            findViewById<ImageView>(R.id.eye_icon).setOnClickListener { togglePasswordVisibility() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the lateinit field is set before anything the base
        // setup triggers; reading it unassigned throws UninitializedPropertyAccessException.
        inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        super.onCreate(savedInstanceState)
    }

    /**
     * Reads the form, runs every validation without stopping at the first failure so all field
     * errors show at once, and starts sign-up only when allValid survives every check.
     */
    fun submitSignUp() {
        ViewUtils.hideKeyboard(this, inputManager, findViewById<ScrollView>(id.sign_up_layout))

        val firstName = findViewById<EditTextLayout>(id.first_name_input_layout).editText?.text
            .toString().trim()
        val lastName = findViewById<EditTextLayout>(id.last_name_input_layout).editText?.text
            .toString().trim()
        // Locale.ROOT keeps lowercasing independent of the device language, so the same address
        // always yields the same string.
        val username = findViewById<EditTextLayout>(id.email_input_layout).editText?.text
            .toString().trim().lowercase(Locale.ROOT)
        // The password is wrapped rather than trimmed; spaces around it count towards its length
        // and strength.
        val password = CsgDestructibleData(findViewById<EditTextLayout>(id.password_input_layout).editText?.text.toString())
        val privateServerUrl = findViewById<EditTextLayout>(id.private_server_input_layout)
            .editText?.text.toString().trim()

        val presenter = getSignUpPresenter()
        // Both are posted, so they reach observers later on the main thread, after this method
        // returns.
        presenter.parameters.resetEvent.postValue(Unit)
        presenter.parameters.isSigningUp.postValue(true)

        // Names must be 1 to 35 characters and the email 3 to 254; the validators return results
        // carrying the text to submit.
        val firstNameValidation = CsgNameValidator().validate(firstName, 1, 35)
        val lastNameValidation = CsgNameValidator().validate(lastName, 1, 35)
        val usernameValidation = CsgUsernameValidator().validate(username, 3, 254)
        val serverUrlValidation = PrivateServerValidator().validate(privateServerUrl)

        presenter.parameters.apply {
            // Cleared synchronously so errors from the previous attempt vanish before this
            // attempt's checks set new ones.
            this.firstNameError.value = null
            this.lastNameError.value = null
            this.emailError.value = null
            this.usernameError.value = null
            this.serverUrlError.value = null
        }

        var allValid = true

        // A missing connection blocks submission but still lets the field checks run and show
        // their errors.
        if (!presenter.networkService.isActiveNetworkUsable()) {
            presenter.parameters.titleEvent.value = presenter.context.getString(R.string.no_network_connection)
            allValid = false
        }

        // Each failing field sets its error text, posts the two flags that the observers route to
        // its layout, and clears allValid.
        if (firstNameValidation is CsgNameValidationResult.Invalid) {
            val label = presenter.context.getString(R.string.first_name)
            presenter.showValidationError(firstNameValidation, label, presenter.parameters.firstNameError)
            presenter.parameters.firstNameValid.postValue(true)
            presenter.parameters.passwordValid.postValue(true)
            allValid = false
        }

        if (lastNameValidation is CsgNameValidationResult.Invalid) {
            val label = presenter.context.getString(R.string.last_name)
            presenter.showValidationError(lastNameValidation, label, presenter.parameters.lastNameError)
            presenter.parameters.lastNameValid.postValue(true)
            presenter.parameters.confirmPasswordValid.postValue(true)
            allValid = false
        }

        // The email message depends on the failure kind; only the too-short case includes the
        // minimum length, which is 3 here.
        if (usernameValidation is CsgUsernameValidationResult.Invalid) {
            presenter.parameters.emailError.postValue(
                when (usernameValidation) {
                    is CsgUsernameValidationResult.Invalid.InvalidPattern -> {
                        presenter.context.getString(R.string.invalid_email)
                    }
                    is CsgUsernameValidationResult.Invalid.ShorterThanMinimumLength -> {
                        presenter.context.getString(
                            R.string.must_have_at_least_characters,
                            presenter.context.getString(R.string.email),
                            usernameValidation.minimumLength
                        )
                    }
                    is CsgUsernameValidationResult.Invalid.LongerThanMaximumLength -> {
                        presenter.context.getString(
                            R.string.must_have_fewer_characters,
                            presenter.context.getString(R.string.email)
                        )
                    }
                }
            )
            presenter.parameters.emailValid.postValue(true)
            presenter.parameters.termsAccepted.postValue(true)
            allValid = false
        }

        // Length is counted in UTF-16 chars here, while checkPasswordStrength counts code points.
        if ((password.getValue() as String).length < 8) {
            presenter.parameters.usernameError.value = presenter.context.getString(R.string.password_error_rule_1, 8)
            presenter.parameters.usernameValid.postValue(true)
            presenter.parameters.privacyAccepted.postValue(true)
            allValid = false
        }

        // For passwords up to 250 chars the strength check runs even when the password is shorter
        // than 8; its RULE1 result is not among the codes checked below, because the length check
        // above already covers it.
        if ((password.getValue() as String).length > 250) {
            presenter.parameters.usernameError.value = presenter.context.getString(R.string.password_error_rule_2, 250)
            presenter.parameters.usernameValid.postValue(true)
            presenter.parameters.privacyAccepted.postValue(true)
            allValid = false
        } else {
            val strengthErrors = checkPasswordStrength(
                password.getValue() as String,
                usernameValidation.value,
                firstNameValidation.text,
                lastNameValidation.text
            )
            // Any complexity failure, or any failure that appears only after personal details are
            // removed, opens the rule dialog and marks the password field.
            when {
                strengthErrors.any {
                    listOf(
                        PasswordUtils.Error.RULE2,
                        PasswordUtils.Error.RULE1_DUE_TO_RULE3,
                        PasswordUtils.Error.RULE2_DUE_TO_RULE3
                    ).contains(it)
                } -> {
                    presenter.parameters.dialogEvent.value = CsgDialogUtils.createMessageOnlyDialog(
                        presenter.context,
                        R.string.password_error_rule_3
                    )
                    presenter.parameters.usernameError.postValue(presenter.context.getString(R.string.password_not_strong_enough))
                    presenter.parameters.usernameValid.postValue(true)
                    presenter.parameters.privacyAccepted.postValue(true)
                    allValid = false
                }
            }
        }

        // The URL is only validated while the private server field is shown; privateServerUrl is
        // still passed to startSignUp as read either way.
        if (presenter.parameters.privateServerFieldVisible.value == true &&
            serverUrlValidation is PrivateServerUrlValidationResult.Invalid) {
            presenter.parameters.serverUrlError.postValue(serverUrlValidation.getErrorMessage())
            presenter.parameters.serverUrlValid.postValue(true)
            presenter.parameters.errorMessage.postValue(true)
            allValid = false
        }

        // Reached with allValid true only when the network is usable and every check passed, so
        // each validation result here is a valid one.
        if (allValid) {
            val first = firstNameValidation.text
            val last = lastNameValidation.text
            val user = usernameValidation.value
            presenter.startSignUp(privateServerUrl, password, first, last, user)
        }
    }

    /**
     * Returns which password rules fail, both for the password as typed and after every occurrence
     * of the username, names and their '@'-split parts has been removed from it.
     */
    private fun checkPasswordStrength(
        password: String,
        username: String,
        firstName: String,
        lastName: String
    ): Set<PasswordUtils.Error> {
        // Slots 0..2 hold the personal details; each one containing '@' adds the parts after and before it
        val parts = Array(9) { IntArray(0) }
        // Nine slots fit the three details plus two halves for each one holding '@'; only the
        // first '@' in a detail is split, because of the break.
        val partLengths = IntArray(9)
        parts[0] = PasswordUtils.toCodePoints(username)
        partLengths[0] = parts[0].size
        parts[1] = PasswordUtils.toCodePoints(firstName)
        partLengths[1] = parts[1].size
        parts[2] = PasswordUtils.toCodePoints(lastName)
        partLengths[2] = parts[2].size

        val passwordCodePoints = CsgDestructibleData(PasswordUtils.toCodePoints(password))
        val codePoints = passwordCodePoints.getValue() as IntArray
        val length = codePoints.size
        // Bit 1 marks a password shorter than 8 code points, bit 2 a complexity failure, and bits
        // 4 and 8 the same two checks repeated on what remains after removal.
        var flags = if (length >= 8) 0 else 1
        if (!PasswordUtils.meetsComplexityRules(codePoints, length)) {
            flags = flags or 2
        }

        var partCount = 3
        for (i in 0 until 3) {
            for (j in 0 until partLengths[i]) {
                if (parts[i][j] == '@'.code) {
                    parts[partCount] = parts[i].copyOfRange(j + 1, partLengths[i])
                    parts[partCount + 1] = parts[i].copyOfRange(0, j)
                    partLengths[partCount] = partLengths[i] - (j + 1)
                    partLengths[partCount + 1] = j
                    partCount += 2
                    break
                }
            }
        }

        // Remove every occurrence of the personal details from the password
        var remaining = length
        // Empty parts are skipped, since an empty part would match at every position and never
        // shrink the text.
        for (k in 0 until partCount) {
            val partLength = partLengths[k]
            if (partLength > 0) {
                val part = parts[k]
                var position = 0
                while (position < remaining) {
                    var matches = position + partLength <= remaining
                    var m = 0
                    while (matches && m < partLength) {
                        // Characters are compared through normalizeChar on both sides, so any
                        // character it maps alike counts as a match.
                        if (PasswordUtils.normalizeChar(codePoints[position + m]) != PasswordUtils.normalizeChar(part[m])) {
                            matches = false
                        }
                        m++
                    }
                    // A match is cut out by shifting the tail left over it; position stays put, so
                    // text moved into place is checked again, and stale values past remaining are
                    // ignored.
                    if (matches) {
                        var target = position
                        while (target + partLength < remaining) {
                            codePoints[target] = codePoints[target + partLength]
                            target++
                        }
                        // Matching needs position plus partLength to be at most remaining, so the
                        // subtraction cannot go below zero.
                        remaining = if (remaining <= partLength) 0 else remaining - partLength
                    } else {
                        position++
                    }
                }
            }
        }

        // Example: "alicepass1" (10 code points) with first name "alice" leaves "pass1" (5), which
        // is under 8 and differs from 10, so bit 4 is set. If nothing was removed, these two
        // checks would repeat bits 1 and 2, so they are skipped.
        if (remaining < 8 && remaining != length) {
            flags = flags or 4
        }
        if (!PasswordUtils.meetsComplexityRules(codePoints, remaining) && remaining != length) {
            flags = flags or 8
        }
        // Only a request to the runtime to collect garbage, which the VM is free to ignore.
        System.gc()

        // Each set flag bit adds exactly one error code, so the set holds at most four entries.
        val errors = HashSet<PasswordUtils.Error>()
        if ((flags and 1) > 0) {
            errors.add(PasswordUtils.Error.RULE1)
        }
        if ((flags and 2) > 0) {
            errors.add(PasswordUtils.Error.RULE2)
        }
        if ((flags and 4) > 0) {
            errors.add(PasswordUtils.Error.RULE1_DUE_TO_RULE3)
        }
        if ((flags and 8) > 0) {
            errors.add(PasswordUtils.Error.RULE2_DUE_TO_RULE3)
        }
        // Called only after the last read of codePoints, since codePoints comes from this wrapper.
        passwordCodePoints.clear()
        return errors
    }

    override fun getLayoutResId(): Int = R.layout.csg_sign_up

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
