/*
 * Sends a feature suggestion in two steps. First sendSuggestion checks the typed text and stores
 * its trimmed form in suggestion. Then sendToSupportContact or sendToEmail sends it, so one of
 * them must run after a successful check or the empty default goes out. The support route runs on
 * an IO coroutine and, on success, posts a message and restarts the home screen. The email route
 * hands an intent with request code 90 to the activity, and onActivityResult then returns home.
 */
package com.soltavia.csg4.modules.settings.troubleshooting.feature_suggest

import android.content.Context
import android.content.Intent
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.NavigationIntents
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.home.CsgHomeActivity
import com.soltavia.csg4.services.support.CsgSupportSender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.coroutines.CoroutineContext

/**
 * Holds the suggestion the user typed and sends it to the support contact or by email.
 */
class FeatureSuggestPresenter(val context: Context) : CsgPresenter<FeatureSuggestParameters>(), CoroutineScope, KoinComponent {

    private val dispatchers: CsgDispatchers by inject()
    private val navigationIntents: NavigationIntents by inject()

    /**
     * Coroutines run on the IO dispatcher, which is why the code they reach posts messages with
     * postValue.
     */
    override val coroutineContext: CoroutineContext = dispatchers.io + Job()

    internal val parameters = FeatureSuggestParameters()
    override fun getParameters() = parameters

    /**
     * Stays empty until sendSuggestion accepts a text.
     */
    var suggestion = ""

    /**
     * Keeps the text for sending; a blank suggestion is refused with a message.
     */
    fun sendSuggestion(description: String): Boolean {
        // Whitespace-only input such as "   " counts as blank and is refused.
        if (description.isBlank()) {
            parameters.messageEvent.postValue(context.getString(R.string.suggest_feature_hint))
            return false
        }
        // For example, "  dark mode " is stored as "dark mode".
        suggestion = description.trim()
        return true
    }

    fun sendToSupportContact() {
        launch {
            // A false result ends quietly: no message is shown and the screen stays open.
            if (CsgSupportSender().sendMessage(suggestion)) showSentAndReturnHome()
        }
    }

    // Request 90 returns home once the email app is left, as in the sibling screens.
    fun sendToEmail() {
        val intent = navigationIntents.createEmailChooser(
            context, context.getString(R.string.email_support),
            context.getString(R.string.suggest_feature), context.getString(R.string.send_by_email), null, suggestion
        )
        // The chooser comes back null when no app can send email.
        if (intent == null) {
            parameters.messageEvent.postValue(context.getString(R.string.could_not_find_an_email_application))
        } else {
            // The value is set directly, not posted, so this must be called on the main thread.
            parameters.activityResultEvent.value = intent to 90
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int) {
        // The result code is not checked, so cancelling the email app also returns home.
        if (requestCode == 90) returnHome()
    }

    private fun showSentAndReturnHome() {
        parameters.messageEvent.postValue(context.getString(R.string.feedback_sent_successfully))
        returnHome()
    }

    private fun returnHome() {
        val intent = Intent(context, CsgHomeActivity::class.java)
        // NEW_TASK lets a context that is not an activity start the screen. CLEAR_TASK drops the
        // settings screens behind it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }
}
