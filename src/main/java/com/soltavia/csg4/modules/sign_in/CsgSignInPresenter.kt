package com.soltavia.csg4.modules.sign_in

import android.content.Context
import android.content.Intent
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.splash.CsgStartupActivity
import com.soltavia.csg4.services.connection.NetworkService
import com.soltavia.csg4.services.user_api.Authenticator
import com.soltavia.csg4.services.user_api.CsgCredentials
import com.soltavia.csg4.services.user_api.CsgSignInResult
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.utils.CsgValidationUtils
import com.soltavia.csg4.utils.PrivateServerUrlValidationResult
import com.soltavia.csg4.utils.PrivateServerValidator
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.coroutines.CoroutineContext

/**
 * Signs the user in with a username and password, or with credentials from an external provider,
 * on the public server or on the private server the user typed.
 */
class CsgSignInPresenter(val context: Context) : CsgPresenter<CsgSignInParameters>(), CoroutineScope, KoinComponent {

    private val dispatchers: CsgDispatchers by inject()
    private val job = Job()
    override val coroutineContext: CoroutineContext = dispatchers.main + job

    internal val parameters = CsgSignInParameters()
    override fun getParameters() = parameters

    private val authenticator: Authenticator by inject()
    private val networkService: NetworkService by inject()
    val globalStorage: CsgGlobalStorage by inject()

    // The address typed in the private server field; empty means the public server
    var serverAddress = ""

    init {
        val fieldVisible = globalStorage.getBoolean(GlobalKey.PRIVATE_SERVER_FIELD_VISIBLE)
        parameters.isPrivateServerFieldVisible.value = fieldVisible
        if (fieldVisible) {
            serverAddress = globalStorage.getString(GlobalKey.API_URL_TYPED_BY_USER) ?: ""
            parameters.privateServerInput.value = serverAddress
        }
        parameters.username.value = globalStorage.getString(GlobalKey.USERNAME) ?: ""
    }

    override fun clearObserver() {
        super.clearObserver()
        job.cancel()
    }

    override fun attachObserver(observer: CsgObserver<CsgSignInParameters>) {
        parameters.attachObserver(observer)
    }

    /**
     * An external provider is reached over the network, so without one the user is told at once.
     */
    fun canUseExternalProvider(): Boolean {
        if (networkService.isActiveNetworkUsable()) return true
        parameters.errorMessage.value = context.getString(R.string.no_network_connection)
        return false
    }

    /**
     * Checks the fields that are given: a null username or password is not checked. The private
     * server address is checked only while its field is shown. Errors go to the parameters.
     */
    fun isServerAddressValid(username: String?, password: String?, serverAddress: String): Boolean {
        var valid = true
        if (username != null) {
            parameters.isUsernameError.value = username.isBlank()
            if (username.isBlank()) {
                parameters.errorMessage.value = context.getString(R.string.no_username_entered)
                valid = false
            }
        }
        if (password != null) {
            parameters.isPasswordError.value = password.isEmpty()
            if (password.isEmpty()) {
                parameters.errorMessage.value = context.getString(R.string.please_enter_password)
                valid = false
            }
        }
        if (parameters.isPrivateServerFieldVisible.value == true) {
            val error = when (PrivateServerValidator().validate(serverAddress)) {
                is PrivateServerUrlValidationResult.Invalid.EmptyUrl -> R.string.private_server_url_cannot_be_empty
                is PrivateServerUrlValidationResult.Invalid.ContainsSpaces -> R.string.private_server_url_cannot_contain_spaces
                is PrivateServerUrlValidationResult.Invalid.InvalidUrl -> R.string.invalid_private_server_url
                else -> null
            }
            parameters.privateServerError.value = error?.let { context.getString(it) }
            if (error != null) valid = false
        }
        return valid
    }

    fun signInWithPassword(username: String, password: String, serverAddress: String) {
        if (!isServerAddressValid(username, password, serverAddress)) return
        this.serverAddress = serverAddress
        // Only the SHA-256 hex digest of the password leaves the screen, as at sign-up.
        val hashBytes = Utils.sha256(password)
        val passwordHash = Utils.toHexString(hashBytes, 0, hashBytes.size)
        launch {
            globalStorage.putString(GlobalKey.USERNAME, username.trim())
            signIn(CsgCredentials.UsernameAndPassword(username.trim(), passwordHash))
        }
    }

    /**
     * Signs in on the server typed by the user, or on the default server when the private server
     * field is hidden, and restarts the app on success.
     */
    suspend fun signIn(credentials: CsgCredentials) {
        parameters.isLoading.value = true
        val typed = if (parameters.isPrivateServerFieldVisible.value == true) serverAddress else null
        globalStorage.putString(GlobalKey.API_URL_TYPED_BY_USER, typed)
        val apiUrl = CsgValidationUtils.normalizeUrlWithFallback(typed ?: "", context.getString(R.string.api_default_url))
        when (val result = authenticator.signIn(credentials, apiUrl)) {
            is CsgSignInResult.Success -> {
                parameters.isSignInSuccessful.value = true
                val intent = Intent(context, CsgStartupActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                parameters.activityResultEvent.value = intent to null
                parameters.finishEvent.value = Unit
            }
            else -> {
                Logger.log(CsgSignInPresenter::class.java, "Sign in failed: $result")
                parameters.isSignInSuccessful.value = false
                parameters.errorMessage.value = context.getString(R.string.invalid_key_or_password)
            }
        }
        parameters.isLoading.value = false
    }
}
