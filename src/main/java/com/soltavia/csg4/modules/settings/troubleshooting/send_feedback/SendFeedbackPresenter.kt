/*
 * Collects a feedback text and sends it by one of the routes a TroubleshootingActionResult
 * selects: a support sender run in the background, or an email chooser intent. setFeedback must
 * succeed before send, because these routes and the picked-users result all read the stored
 * feedback field. Outcomes reach the screen as events on parameters. The support and picked-users
 * paths show a confirmation and restart home, while returning from email restarts home without
 * one.
 */
package com.soltavia.csg4.modules.settings.troubleshooting.send_feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.cellcrypt.federal.R
import com.soltavia.csg4.ConversationOperations
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.NavigationIntents
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.home.CsgHomeActivity
import com.soltavia.csg4.services.app_details.ApplicationDetails
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.conversation.ConversationService
import com.soltavia.csg4.services.messaging.MessagingService
import com.soltavia.csg4.services.messaging.send.request.SendRequestFactory
import com.soltavia.csg4.modules.settings.troubleshooting.action_dialog.TroubleshootingActionResult
import com.soltavia.csg4.services.support.CsgSupportSender
import com.soltavia.csg4.services.support.SupportContactRepository
import com.soltavia.csg4.services.system_details.SystemDetails
import com.soltavia.csg4.services.user_details.UserDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.coroutines.CoroutineContext

internal class SendFeedbackPresenter(val context: Context) : CsgPresenter<SendFeedbackParameters>(), KoinComponent, CoroutineScope {

    val messagingService by inject<MessagingService>()
    val contactService by inject<ContactService>()
    val conversationService by inject<ConversationService>()
    val conversationOperations by inject<ConversationOperations>()
    val sendRequestFactory by inject<SendRequestFactory>()
    val supportContactRepository by inject<SupportContactRepository>()
    val navigationIntents by inject<NavigationIntents>()
    val systemDetails by inject<SystemDetails>()
    val applicationDetails by inject<ApplicationDetails>()
    val userDetails by inject<UserDetails>()

    internal val parameters = SendFeedbackParameters()
    override fun getParameters() = parameters

    var conversationId = ""

    private val dispatchers by inject<CsgDispatchers>()
    /**
     * The dispatchers delegate must be declared above, because this initializer reads it during
     * construction and a delegate declared later would not yet be set. Every launch in this class
     * runs on IO under this single Job unless given another dispatcher.
     */
    override val coroutineContext: CoroutineContext = dispatchers.io + Job()

    var feedback = ""

    /**
     * Keeps the text for sending; a blank text is refused with a message.
     */
    fun setFeedback(text: String): Boolean {
        // Blank means empty or whitespace only, and the earlier feedback is kept. For example, "
        // thanks  " is stored as "thanks".
        if (text.isBlank()) {
            parameters.messageEvent.setValue(context.getString(R.string.feedback_hint))
            return false
        }
        feedback = text.trim()
        return true
    }

    // Request 90 returns home once the email app is left.
    fun send(result: TroubleshootingActionResult) {
        when (result) {
            // sendMessage runs on the IO dispatcher. When it returns false, nothing is shown and
            // the user stays on this screen.
            TroubleshootingActionResult.SendToSupportContact -> launch {
                if (CsgSupportSender().sendMessage(feedback)) {
                    // The nested launch keeps this scope's Job but switches to main, where the
                    // event is set and startActivity is called.
                    launch(dispatchers.main) { showSentConfirmationAndNavigateHome() }
                }
            }
            TroubleshootingActionResult.SendToEmail -> {
                val intent = navigationIntents.createEmailChooser(
                    context, context.getString(R.string.email_support),
                    context.getString(R.string.send_feedback), context.getString(R.string.send_by_email), null, feedback
                )
                // A null intent means no email chooser could be built, so the user is told and no
                // result is awaited.
                if (intent == null) {
                    parameters.messageEvent.setValue(context.getString(R.string.could_not_find_an_email_application))
                } else {
                    parameters.activityResultEvent.setValue(intent to 90)
                }
            }
            TroubleshootingActionResult.SendToContact -> Unit
        }
    }

    override fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent) {
        when (requestCode) {
            // Result of picking the recipients of the feedback
            71 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // If the extras or the list are missing, the feedback is not sent and the
                    // screen stays open.
                    data.extras?.getCharSequenceArrayList(CsgActivityParameter.SELECTED_USERS)?.let {
                        // The picked users each get the feedback text as a message.
                        conversationOperations.sendTextMessage(listOf(feedback), it, context)
                        showSentConfirmationAndNavigateHome()
                    }
                }
            }
        }
    }

    fun showSentConfirmationAndNavigateHome() {
        val successMessage = context.getString(R.string.feedback_sent_successfully)
        parameters.messageEvent.setValue(successMessage)
        val startHomeIntent = Intent(context, CsgHomeActivity::class.java)
        // Combining CLEAR_TASK with NEW_TASK removes the task's existing activities, so Back
        // cannot return here. NEW_TASK also allows starting from a non-activity context.
        startHomeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(startHomeIntent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int) {
        when (requestCode) {
            // resultCode is not checked, so home opens whether the email was sent or cancelled.
            // Request 71, by contrast, needs RESULT_OK.
            90 -> {
                val intent = Intent(context, CsgHomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(intent)
            }
        }
    }

}
