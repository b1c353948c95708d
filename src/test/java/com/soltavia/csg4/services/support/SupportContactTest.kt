/*
 * Walks one signed-in session end to end: the server names a support account, Alice's call is
 * answered from its ringing notification and rated, and a problem report and feedback go out from
 * the troubleshooting screens. Every outcome is checked on the server side by reading what the
 * support account received, with its own key material. The report and feedback arrive as plain
 * texts. Other results arrive as attachment metadata, whose sealed file in the server state is
 * decrypted with the key that metadata carries. Each step that is not immediate is awaited with
 * waitUntil instead of asserted at once.
 */
package com.soltavia.csg4.services.support

import android.Manifest
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.gson.JsonParser
import com.prireto.sc3.R
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.utils.Utils
import com.soltavia.csg4.SignedInUser
import com.ralsalix.standin.VPhoneJobs
import com.soltavia.csg4.modules.call.CsgCallActivity
import com.soltavia.csg4.modules.incoming_call.CsgIncomingCallActivity
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.call.CsgCallState
import com.soltavia.csg4.services.crypto.CryptoService
import com.soltavia.csg4.modules.call.rating.CsgCallRatingDialog
import com.soltavia.csg4.modules.settings.preferences.PreferencesSettingsActivity
import com.soltavia.csg4.modules.settings.troubleshooting.report_problem.ReportProblemActivity
import com.soltavia.csg4.modules.settings.troubleshooting.send_feedback.SendFeedbackActivity
import com.soltavia.csg4.startedActivity
import com.soltavia.csg4.waitUntil
import java.io.ByteArrayOutputStream
import java.time.Duration
import com.soltavia.csg4.modules.settings.troubleshooting.action_dialog.TroubleshootingActionDialog
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/** What reaches the support contact the server names: a call's rating and statistics (both on by default), a problem
 * report, feedback. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SupportContactTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun aCallsRatingAndStatisticsAProblemReportAndFeedbackReachTheSupportContact() {
        val (support, supportKeys) = user.otherUser("support@example.org")
        // The server state is changed and read only under its own lock in this test, here and
        // where the sealed files are looked up below.
        synchronized(user.server.state) { user.server.state.supportAccount = support }
        val alice = user.contactWithKey("alice@example.org")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        user.openHome()
        val supportContacts = get(SupportContactRepository::class.java)
        waitUntil("the server's support contact") { supportContacts.hasSupportContact() }
        // as after a key exchange with the support contact
        val core = get(CryptoService::class.java).getCore()
        get(StorageAgent::class.java).contactRepository.setProfileCardData(supportContacts.getSupportContact()!!, core.name, core.version, supportKeys.keyMaterial)

        // with a support contact, the preferences offer call rating
        val preferences = Robolectric.buildActivity(PreferencesSettingsActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, preferences.findViewById<View>(R.id.call_rating_card)!!.visibility)

        // Alice calls; the user answers from the ringing notification, talks, and hangs up
        VPhoneJobs.handInCall(alice.uid, false)
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        waitUntil("the ringing notification") { notifications.allNotifications.any { it.fullScreenIntent != null } }
        // The ringing notification is the one with a full-screen intent. Its actions' pending
        // intents are read back through their shadows, and single demands exactly one that opens
        // the incoming-call activity. Building that activity with the intent stands for tapping
        // answer.
        val answer = notifications.allNotifications.first { it.fullScreenIntent != null }.actions
            .map { shadowOf(it.actionIntent).savedIntent }.single { it.component?.className == CsgIncomingCallActivity::class.java.name }
        Robolectric.buildActivity(CsgIncomingCallActivity::class.java, answer).setup()
        val calls = get(CallService::class.java)
        waitUntil("the call to be answered") { calls.currentCall?.state == CsgCallState.IN_CALL }
        val call = Robolectric.buildActivity(CsgCallActivity::class.java, startedActivity(CsgCallActivity::class.java)).setup().get()
        call.findViewById<View>(R.id.csg_hangup_button)!!.performClick()

        // three stars, an echo, a word: the report goes to support as an attachment
        waitUntil("the rating dialog") { ShadowDialog.getLatestDialog() is CsgCallRatingDialog }
        val rating = ShadowDialog.getLatestDialog() as CsgCallRatingDialog
        rating.findViewById<View>(R.id.fair_star)!!.performClick()
        rating.findViewById<View>(R.id.echo_option)!!.performClick()
        rating.findViewById<EditText>(R.id.comment_view)!!.setText("the line echoed")
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(rating.findViewById<View>(R.id.submit_button)!!).checkedPerformClick() // a tap: the button must be shown and enabled

        fun textsReadBySupport() = user.readBy(support, supportKeys.keyMaterial, "text/plain")
        // readBy gives what support received of one content type. This takes the first attachment
        // whose metadata filename ends with the suffix, finds the one stored file whose key ends
        // its uri, and decrypts it with the metadata's base64 key. It gives null while no such
        // attachment has arrived, which keeps waitUntil polling.
        fun reportReadBySupport(suffix: String) = user.readBy(support, supportKeys.keyMaterial, "attachment/metadata")
            .map { JsonParser.parseString(it).asJsonObject }
            .firstOrNull { it.get("filename").asString.endsWith(suffix) }
            ?.let { metadata ->
                val sealed = synchronized(user.server.state) { user.server.state.files.values.single { metadata.get("uri").asString.endsWith(it.key) }.data!! }
                // decrypt writes the plain bytes into the stream, and toString reads them as text
                // in the platform's default charset.
                ByteArrayOutputStream().also { get(CryptoService::class.java).decrypt(sealed.inputStream(), Utils.base64Decode(metadata.get("b64key").asString), it) }.toString()
            }
        // The rating travels as a file whose name ends in _rating.json, and it must carry the
        // comment typed into the dialog.
        waitUntil("the rating to reach support") { reportReadBySupport("_rating.json")?.contains("the line echoed") == true }
        // with call statistics on (the default), the call's metrics went there too
        waitUntil("the statistics to reach support") { reportReadBySupport("_stats.json")?.startsWith("{") == true }

        // a problem reported from the troubleshooting screen goes there with the logs
        val report = Robolectric.buildActivity(ReportProblemActivity::class.java).setup().get()
        report.findViewById<EditText>(R.id.description_text)!!.setText("the app froze on the call screen")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the button ignores taps within a second of the last
        report.findViewById<View>(R.id.send_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (ShadowDialog.getLatestDialog() as TroubleshootingActionDialog).findViewById<View>(R.id.send_to_support_button)!!.performClick()
        waitUntil("the report to reach support") {
            // Both parts must have arrived: the description as a text message, and the logs as an
            // attachment whose name ends in .log.
            textsReadBySupport().any { "the app froze on the call screen" in it } && reportReadBySupport(".log") != null
        }

        // so does feedback
        val feedback = Robolectric.buildActivity(SendFeedbackActivity::class.java).setup().get()
        feedback.findViewById<EditText>(R.id.description_text)!!.setText("calls sound clear now")
        // As with the report, a second passes before the tap and another before the
        // send-to-support choice in the dialog the send opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        feedback.findViewById<View>(R.id.send_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (ShadowDialog.getLatestDialog() as TroubleshootingActionDialog).findViewById<View>(R.id.send_to_support_button)!!.performClick()
        waitUntil("the feedback to reach support") { textsReadBySupport().any { "calls sound clear now" in it } }
    }
}
