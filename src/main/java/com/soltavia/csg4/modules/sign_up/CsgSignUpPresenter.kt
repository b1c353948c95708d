/*
 * Drives the sign-up screen by filling CsgSignUpParameters from resources and global storage at
 * construction, then running registration in a coroutine and writing each outcome back into those
 * parameters for the attached observer. The view reaches that state through getParameters and
 * attachObserver. Every coroutine is a child of one Job, so clearObserver stops sign-ups still in
 * flight. The password is hashed with SHA-256 and its plain text cleared before the authenticator
 * is called; only the hex hash is passed on.
 */
package com.soltavia.csg4.modules.sign_up

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.base.intents.CsgSingUpCompletedIntentBuilder
import com.soltavia.csg4.services.connection.NetworkService
import com.soltavia.csg4.services.user_api.Authenticator
import com.soltavia.csg4.services.user_api.CsgSignUpResult
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.utils.CsgDestructibleData
import com.soltavia.csg4.utils.CsgDialogUtils
import com.soltavia.csg4.utils.CsgNameValidationResult
import com.soltavia.csg4.utils.CsgNavigationUtils
import com.soltavia.csg4.utils.CsgValidationUtils
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.utils.Utils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgSignUpPresenter(val context: Context) :
    CsgPresenter<CsgSignUpParameters>(), CoroutineScope, KoinComponent {
    private val dispatchers: CsgDispatchers by inject()
    private val job = Job()
    /**
     * Coroutines launched here run on the main dispatcher, which the setValue calls inside
     * startSignUp depend on, since LiveData.setValue must be called on the main thread.
     */
    override val coroutineContext: CoroutineContext = dispatchers.main + job
    internal val parameters = CsgSignUpParameters()
    private val authenticator: Authenticator by inject()
    val globalStorage: CsgGlobalStorage by inject()
    val networkService: NetworkService by inject()

    init {
        parameters.showServerUrl.setValue(context.resources.getBoolean(R.bool.show_server_url))
        parameters.privateServerFieldVisible.setValue(globalStorage.getBoolean(GlobalKey.PRIVATE_SERVER_FIELD_VISIBLE))
        // The server URL is prefilled only when the private server field is visible: the last URL
        // the user typed wins, else the auto-populate string resource.
        if (parameters.privateServerFieldVisible.getValue() == true) {
            parameters.serverUrl.setValue(
                globalStorage.getString(GlobalKey.API_URL_TYPED_BY_USER) ?: context.getString(
                    R.string.api_base_url_auto_populate
                )
            )
        }
    }

    override fun getParameters(): CsgSignUpParameters {
        return this.parameters
    }

    override fun clearObserver() {
        super.clearObserver()
        // Cancelling job also cancels any startSignUp coroutine still running, so it stops
        // updating parameters once the observer is cleared.
        job.cancel()
    }

    override fun onResume() {
        parameters.username.setValue("")
    }

    override fun attachObserver(observer: CsgObserver<CsgSignUpParameters>) {
        parameters.attachObserver(observer)
    }

    fun showValidationError(
        invalid: CsgNameValidationResult.Invalid,
        fieldName: String?,
        data: MutableLiveData<String>
    ) {
        // The resource is formatted with fieldName, minimum and maximum in that order, for example
        // "First name", 2 and 30.
        val string = context.getString(
            R.string.must_have_between_and_characters, fieldName, invalid.minLength,
            invalid.maxLength
        )
        // postValue can be called from any thread, but the error appears on the main thread later,
        // not at return.
        data.postValue(string)
    }

    fun startSignUp(
        server: String,
        password: CsgDestructibleData<String>,
        firstName: String,
        lastName: String,
        email: String
    ) {
        launch {
            parameters.isLoading.setValue(true)
            // The raw text is stored before normalising, so the init block can prefill exactly
            // what the user typed on the next visit.
            globalStorage.putString(
                GlobalKey.API_URL_TYPED_BY_USER,
                server
            )
            // apiUrl, not the raw text, is what the authenticator and the completion intent
            // receive.
            val apiUrl: String = CsgValidationUtils.normalizeUrlWithFallback(
                server,
                context.getString(R.string.api_default_url)
            )
            // Hash the password, then wipe the plain text from memory
            val hashBytes = Utils.sha256(password.getValue())
            // The plain text is cleared before the network call, so it is gone whatever signUp
            // returns.
            password.clear()
            // SHA-256 gives 32 bytes, so with offset 0 and the full length the hash becomes a
            // 64-character hex string.
            val passwordHash = Utils.toHexString(hashBytes, 0, hashBytes.size)

            val signUpCallback = authenticator.signUp(firstName, lastName, email, passwordHash, apiUrl)

            when (signUpCallback) {
                is CsgSignUpResult.Success -> {
                    val userDid = signUpCallback.userDid
                    // A non-blank userDid is passed in the support email slot; a null or blank one
                    // falls back to the support email resource.
                    val supportEmail =
                        if (!userDid.isNullOrBlank()) userDid else context.getString(R.string.email_support)
                    val intent = CsgSingUpCompletedIntentBuilder(
                        context,
                        signUpCallback.username,
                        signUpCallback.userId,
                        supportEmail,
                        passwordHash,
                        apiUrl
                    )
                        .buildIntent()
                    // The result intent is paired with null and published before completedEvent.
                    parameters.activityResultEvent.setValue(intent to null)
                    parameters.completedEvent.setValue(Unit)
                }

                is CsgSignUpResult.Error -> {
                    Logger.log(
                        CsgSignUpPresenter::class.java,
                        "Error signing up: " + signUpCallback.message
                    )
                    // The server message is only logged and shown as a title; the form stays
                    // filled so the user can retry.
                    parameters.titleEvent.setValue(signUpCallback.message)
                }

                is CsgSignUpResult.InvalidCertificate -> {
                    // The confirm button opens the FAQ; the sign-up is not retried.
                    parameters.dialogEvent.setValue(
                        CsgDialogUtils.createConfirmDialog(
                            context,
                            R.string.unverified_connection,
                            R.string.unverified_connection_description,
                            R.string.faq,
                            R.string.cancel
                        ) { CsgNavigationUtils.openFaq(context) })
                }
            }

            // Reached after any of the three result branches, but an exception from signUp or
            // cancellation of the job skips it.
            parameters.isLoading.setValue(false)
        }
    }
}
