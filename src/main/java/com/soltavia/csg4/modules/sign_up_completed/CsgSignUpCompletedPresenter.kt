/*
 * Keeps trying to sign in with the sign-up credentials and, once that succeeds, hands the screen
 * an intent that restarts the app at CsgStartupActivity. onResume starts one retry loop and
 * clearObserver cancels it. The result reaches the activity through the shared parameters and the
 * observer attached via attachObserver.
 */
package com.soltavia.csg4.modules.sign_up_completed

import android.content.Context
import android.content.Intent
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.NavigationIntents
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.splash.CsgStartupActivity
import com.soltavia.csg4.services.user_api.Authenticator
import com.soltavia.csg4.services.user_api.CsgCredentials
import com.soltavia.csg4.services.user_api.CsgSignInResult
import com.prireto.sc3.logging.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class CsgSignUpCompletedPresenter(
    val context: Context,
    private val userId: String?,
    email: String?,
    private val password: String?,
    private val pin: String?
) : CsgPresenter<CsgSignUpCompletedParameters>(), CoroutineScope, KoinComponent {

    internal val parameters = CsgSignUpCompletedParameters(email)
    override fun getParameters() = parameters
    private val dispatchers: CsgDispatchers by inject()
    /**
     * The injected main dispatcher is paired with a fresh Job, so every launch here runs on the
     * main thread as a child of this presenter's Job.
     */
    override val coroutineContext: CoroutineContext = dispatchers.main + Job()
    val navigationIntents: NavigationIntents by inject()
    private val authenticator: Authenticator by inject()
    var signInJob: Job? = null

    override fun clearObserver() {
        super.clearObserver()
        signInJob?.cancel()
    }

    override fun onResume() {
        // A new loop starts only when none exists or the previous one has finished or been
        // cancelled, so repeated resumes don't stack parallel attempts.
        if (signInJob == null || signInJob?.isActive == false) {
            // Email, password and PIN are force-unwrapped, so a missing value throws
            // NullPointerException instead of retrying.
            val currentEmail = parameters.email.value!!
            val credentials = CsgCredentials.UsernameAndPassword(alias = currentEmail, password = password!!)
            signInJob = launch {
                // Retry signing in every 5 seconds until it succeeds
                do {
                    Logger.log(this::class.java, "Automatic Sign In attempt")
                    val result = authenticator.signIn(credentials, pin!!)
                    if (result is CsgSignInResult.Success) {
                        break
                    }
                    // Any non-Success result waits 5000 ms and tries again, with no attempt limit;
                    // cancelling signInJob interrupts this delay and ends the loop.
                    delay(5000L)
                } while (true)
                Logger.log(this::class.java, "Successful automatic Sign In")
                val intent = Intent(context, CsgStartupActivity::class.java).apply {
                    action = Intent.ACTION_MAIN
                    addCategory(Intent.CATEGORY_LAUNCHER)
                    //This flag will create a new task and clean up any old tasks that existed before.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                // The intent is not started here; it is stored in the parameters and the attached
                // observer is then notified.
                parameters.intent = intent
                parameters.notifyObserver()
            }
        }
    }

    override fun attachObserver(observer: CsgObserver<CsgSignUpCompletedParameters>) = parameters.attachObserver(observer)
}
