/*
 * Builds a problem report from the reporter's name and contact text plus device, OS, version,
 * display name and language, then delivers it either to contacts chosen in another screen or to a
 * support sender. An exported log zip is attached unless log sending is turned off. The contact
 * path runs when onActivityResultData gets request code 70 with RESULT_OK, and only if
 * reporterName and reporterContact were set beforehand. The support path runs sendToSupportContact
 * on this presenter's IO coroutine scope. Each path ends in showSuccessAndReturnHome, which posts
 * a message and restarts the home screen as a new task; on the support path this happens only when
 * sending succeeds.
 */
package com.soltavia.csg4.modules.settings.troubleshooting.report_problem

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import com.cellcrypt.federal.R
import com.soltavia.csg4.ConversationOperations
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.MediaOperations
import com.soltavia.csg4.NavigationIntents
import com.soltavia.csg4.normalizeWhitespace
import com.soltavia.csg4.log.FileLogger
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.home.CsgHomeActivity
import com.soltavia.csg4.modules.settings.preferences.media_quality.MediaQuality
import com.soltavia.csg4.services.app_details.ApplicationDetails
import com.soltavia.csg4.services.support.CsgSupportSender
import com.soltavia.csg4.services.system_details.SystemDetails
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Locale
import java.util.Objects

/**
 * This presenter manages the "Report Problem" troubleshooting workflow.
 * It builds a report message from the reporter's details and sends it, with the
 * activity log attached when log sending is allowed, either to the selected
 * contacts or to support.
 */
class ReportProblemPresenter (val context: Context) : CsgPresenter<ReportProblemParameters>(), CoroutineScope, KoinComponent {

  internal val parameters: ReportProblemParameters = ReportProblemParameters()
  override fun getParameters() = parameters

  private val dispatchers: CsgDispatchers by inject()
  private val mediaOperations: MediaOperations by inject()
  val navigationIntents: NavigationIntents by inject()
  private val systemDetails: SystemDetails by inject()
  private val applicationDetails: ApplicationDetails by inject()
  private val userDetails: UserDetails by inject()
  val fileLogger: FileLogger by inject()
  private val conversationOperations: ConversationOperations by inject()

  /**
   * Coroutines launched here run on the IO dispatcher under a Job owned by this presenter.
   */
  override val coroutineContext: CoroutineContext = dispatchers.io + Job()

  /**
   * Both fields must be set before the contact result arrives; if either is still null,
   * onActivityResultData returns without sending anything.
   */
  var reporterName: String? = null
  var reporterContact: String? = null

  override fun onActivityResult(requestCode: Int, resultCode: Int) {
    // Any result for request 90 clears the task and reopens home, whatever the resultCode.
    if (requestCode != 90) return

    val intent = Intent(context, CsgHomeActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    context.startActivity(intent)
  }

  override fun onActivityResultData(requestCode: Int, resultCode: Int, intent: Intent) {
    if (requestCode != 70 || resultCode != Activity.RESULT_OK) return

    val name = reporterName ?: return
    val contactInfo = reporterContact ?: return

    val bundle = intent.extras ?: return
    val contacts = bundle.getCharSequenceArrayList(CsgActivityParameter.SELECTED_CONTACTS) ?: return

    val message = buildReportMessage(name, contactInfo)

    if (isLogUploadDisabled()) {
      conversationOperations.sendTextMessage(listOf(message), contacts, context)
      showSuccessAndReturnHome()
    } else {
      // One log zip is exported, and that same path is attached for every selected contact.
      val zipPath = fileLogger.exportLogs()

      for (remoteIndex in contacts) {
        // A selected contact that cannot be found is skipped.
        val remote = mediaOperations.contactService.getContactByUid(remoteIndex.toString()) ?: continue
        // Each message goes into the conversation found for that contact, with the text sent first
        // and then the original-quality attachment.
        val conversationId = mediaOperations.conversationService.getConversationByContactId(remote.id).conversationId
        val textMessage = mediaOperations.sendRequestFactory.createTextRequest(message, conversationId)
        val mediaMessage = mediaOperations.sendRequestFactory.createAttachmentRequest(zipPath, conversationId, MediaQuality.Original, false)

        mediaOperations.messagingService.send(textMessage)
        mediaOperations.messagingService.send(mediaMessage)
      }

      // With exactly one recipient, that contact's screen is started before the home screen is
      // restarted.
      if (contacts.size == 1) {
        val remote = mediaOperations.contactService.getContactByUid(contacts[0].toString())

        if (remote != null) {
          context.startActivity(navigationIntents.createContactIntent(remote.id, context))
        }
      }

      showSuccessAndReturnHome()
    }
  }

  fun sendToSupportContact(supportContact: String, name: String) {
    // Sending runs in the background; the home screen is shown once it succeeds.
    launch {
      // The input is trimmed and then cut to the integer resource limit. For example, if the limit
      // is 7500, a 9000-character input keeps only its first 7500 characters.
      val formattedMessage = supportContact.trim().take(getMaxMessageLength())
      val message = buildReportMessage(name, formattedMessage)
      val sender = CsgSupportSender()

      // The sender's boolean result decides whether home is shown; on false the coroutine ends
      // with no message.
      val success = if (isLogUploadDisabled()) {
        sender.sendMessage(message)
      } else {
        val zipPath = fileLogger.exportLogs()
        sender.sendLogFile(zipPath, message)
      }

      if (success) showSuccessAndReturnHome()
    }
  }

  fun buildReportMessage(name: String, contactInfo: String): String {
    val messageFormat = context.getString(R.string.report_problem_message)
    val deviceInfo = systemDetails.getDeviceSummary()
    systemDetails.getAndroidVersion()
    val os = Build.VERSION.RELEASE
    Objects.requireNonNull(applicationDetails)
    val version = "4.96.0.400960000-CCF"
    val displayName = userDetails.getDisplayName()
    val locale = Locale.getDefault().language

    // The format string must take seven arguments in this order: name, whitespace-normalized
    // contact text, device summary, OS release, version, display name, language code.
    return String.format(messageFormat, name, contactInfo.normalizeWhitespace(), deviceInfo, os, version, displayName, locale)
  }

  fun showSuccessAndReturnHome() {
    val message = context.getString(R.string.problem_reported_successfully)
    // postValue lets this run from the background coroutine in sendToSupportContact as well as
    // from the main thread.
    parameters.messageEvent.postValue(message)

    val intent = Intent(context, CsgHomeActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    context.startActivity(intent)
  }

  fun getMaxMessageLength(): Int {
    return context.resources.getInteger(R.integer.input_max_length_7500)
  }

  fun isLogUploadDisabled(): Boolean {
    val enabled = userDetails.isEnabled(UserDetailsKey.ACTIVITY_LOGGING)
    val disabled = context.resources.getBoolean(R.bool.disable_log_sending)
    // The double negation reduces to the resource value, so the result is true when activity
    // logging is off or when disable_log_sending is true. For example, logging enabled with the
    // resource false gives false, and logs are attached.
    return !enabled || !(disabled.not())
  }
}
