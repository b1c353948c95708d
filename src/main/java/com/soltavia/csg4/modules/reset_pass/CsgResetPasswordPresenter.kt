/*
 * Drives the reset-password screen by filling the observable fields of its parameters object and
 * reacting to results from the user API. On construction it seeds those fields from resources,
 * global storage and the given email, then registers a callback with the API's response
 * dispatcher. Each delivered response is handled in a coroutine on the main dispatcher, which
 * clears successVisible and then posts a dialog, a message, or a message plus back navigation for
 * the view to observe.
 */
package com.soltavia.csg4.modules.reset_pass

import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.NavigationIntents
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.app_details.ApplicationDetails
import com.soltavia.csg4.services.connection.NetworkService
import com.soltavia.csg4.services.user_api.UserApi
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.storage.GlobalStorage
import com.soltavia.csg4.utils.CsgDialogUtils
import com.soltavia.csg4.utils.CsgNavigationUtils
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.webservices.user.UserApiResponses.Responses
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KFunction1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgResetPasswordPresenter(val context: Context, private val email: String) : CsgPresenter<CsgResetPasswordParameters>(), CoroutineScope, KoinComponent {
    private val dispatchers: CsgDispatchers by inject()
    /**
     * Pairs the main dispatcher with a Job owned by this presenter, so every launch below runs on
     * the main dispatcher.
     */
    override val coroutineContext: CoroutineContext = dispatchers.main + Job()
    val userApi: UserApi by inject()
    val navigationIntents by inject<NavigationIntents>()
    val applicationDetails by inject<ApplicationDetails>()
    val networkService by inject<NetworkService>()
    val globalStorage: CsgGlobalStorage by inject()
    internal val parameters = CsgResetPasswordParameters()
    override fun getParameters(): CsgResetPasswordParameters = parameters

    /**
     * The bound reference is stored once so that the exact object passed to addListener stays
     * reachable through this field.
     */
    val resetListener: KFunction1<Responses, Unit> = this::onResetPassResponse

    init {
        // loading takes its first value from a boolean resource, not from any request in progress.
        parameters.loading.value = context.resources.getBoolean(R.bool.show_server_url)
        parameters.buttonEnabled.value = GlobalStorage.getBoolean(GlobalKey.PRIVATE_SERVER_FIELD_VISIBLE)
        if (parameters.buttonEnabled.value == true) {
            // A null stored value falls back to the auto-populate resource string.
            parameters.password.value = GlobalStorage[GlobalKey.API_URL_TYPED_BY_USER]
                    ?: context.getString(R.string.api_base_url_auto_populate)
        }
        // This runs whatever buttonEnabled holds, so password always ends up as the stored
        // user-typed API URL or the resource fallback.
        parameters.password.value = GlobalStorage[GlobalKey.API_URL_TYPED_BY_USER]
                ?: context.getString(R.string.api_base_url_auto_populate)
        parameters.email.value = this.email

        // Registration comes last, so the fields above are already seeded before any response can
        // be handled.
        userApi.responseDispatcher.addListener(resetListener)
    }

    private fun onResetPassResponse(response: Responses) {
        // launch moves the handling onto the main dispatcher, whichever thread the dispatcher
        // calls this from.
        launch {
            // Cleared first on every response, whichever branch follows.
            parameters.successVisible.value = false

            when (response) {

                Responses.ERROR_INVALID_CERTIFICATE -> {
                    // The confirm action opens the FAQ; the cancel button only dismisses.
                    parameters.dialogEvent.value = CsgDialogUtils.createConfirmDialog(
                            context,
                            R.string.unverified_connection,
                            R.string.unverified_connection_description,
                            R.string.faq,
                            R.string.cancel
                    ) {
                        CsgNavigationUtils.openFaq(context)
                    }
                }

                // Both responses count as success: a confirmation message is posted, then back
                // navigation is requested.
                Responses.SUCCESS_RESET_PASS,
                Responses.SUCCESS_DEVICE_ALREADY_REGISTERED -> {
                    parameters.messageEvent.value = context.getString(R.string.password_reset_sent)
                    // Unit is posted as a one-shot signal that carries no data.
                    parameters.navigateBack.value = Unit
                }

                else -> {
                    // For example, ERROR_TIMEOUT shows server_unreachable, while any response not
                    // listed falls to unexpected_response formatted with the app name.
                    val text = when (response) {
                        Responses.ERROR_TIMEOUT -> context.getString(R.string.server_unreachable)
                        Responses.ERROR_CONNECTION_ERROR -> context.getString(R.string.network_error)
                        Responses.WARNING_STACK_WITHOUT_EMAIL -> context.getString(R.string.user_error_e0209)
                        else -> context.getString(R.string.unexpected_response,
                                context.getString(R.string.app_name))
                    }

                    parameters.messageEvent.value = text
                }
            }

            // Logging happens inside the coroutine after the events are posted, so it also runs on
            // the main dispatcher.
            Logger.log(this.javaClass, "Reset pass response received: ${response.message}")
        }
    }
}
