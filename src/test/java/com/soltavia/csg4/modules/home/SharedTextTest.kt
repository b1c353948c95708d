/*
 * A Robolectric test covers text and a PDF shared from another app. Each share goes to the startup
 * activity, then to the home screen, which asks the contact picker for a recipient. The picked
 * result is delivered back to home, which sends the share. The test checks that the text is stored
 * in a conversation with Alice. For the file, it checks that the stub server holds the uploaded
 * data and that a metadata message naming the file is readable with Alice's key. shareTo replays
 * the hand-offs between activities by hand, because Robolectric records started activities without
 * launching them.
 */
package com.soltavia.csg4.modules.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.prireto.sc3.R
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbMessage
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.contact_select.CsgContactSelectActivity
import com.soltavia.csg4.modules.splash.CsgStartupActivity
import com.soltavia.csg4.nextActivity
import com.soltavia.csg4.pressable
import com.soltavia.csg4.tap
import com.soltavia.csg4.texts
import com.soltavia.csg4.waitUntil
import java.io.File
import java.time.Duration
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

/** Text and files shared to the app from another app, for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SharedTextTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun sharedTextAndFilesGoToTheContactPickedForThem() {
        // contactWithKey makes Alice a contact of this user; her uid is the link to the stored
        // contact row.
        val alice = user.contactWithKey("alice@example.org")
        shareTo("alice@example.org", Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "the address is 5 Elm Road"))

        val storage = get(StorageAgent::class.java)
        // Conversations point at the contact's database id, not its uid, so the check below
        // compares against this id.
        val aliceId = storage.contactRepository.getContactByUuid(alice.uid)!!.id
        waitUntil("the text to be sent to Alice") { // in a conversation of Alice's, which the share makes: the test makes none
            storage.daoSession.messageDao.loadAll().any {
                (it as DbMessage).content == "the address is 5 Elm Road" && storage.daoSession.conversationDao.load(it.conversationId)?.contactId == aliceId
            }
        }

        // a file shared from another app is uploaded to the vault, and Alice is sent what she needs to fetch and open it
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "plan.pdf").apply { writeText("%PDF-1.4 the plan") }
        // Uri.fromFile gives a file URI for the cache file, as a sharing app would pass in
        // EXTRA_STREAM.
        shareTo("alice@example.org", Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)))
        // The key this device stores for Alice under the identifier score is the one readBy
        // decrypts the metadata with.
        val aliceKey = storage.contactRepository.getContactByUuid(alice.uid)!!.findKeyByCoreIdentifier("score")!!.key
        // Declared as a function so each poll reads the server afresh.
        fun metadataReadByAlice() = user.readBy(alice, aliceKey, "attachment/metadata")
        waitUntil("the file to reach the vault and its metadata Alice") {
            // The server state is read under its own lock, as the other reads of it in these tests
            // are. A stored file with non-null data counts as uploaded, and the file name must
            // appear in a metadata text Alice can read.
            synchronized(user.server.state) { user.server.state.files.values.any { it.data != null } } && metadataReadByAlice().any { "plan.pdf" in it }
        }
    }

    /** Shares [share] to the app, as another app does, and picks [contact] as where it goes. */
    private fun shareTo(contact: String, share: Intent) {
        // The share intent is handed to the startup activity, just as another app's share would
        // arrive.
        val startup = Robolectric.buildActivity(CsgStartupActivity::class.java, share).setup().get()
        // idleFor advances the main looper's clock, so delayed posts within those five seconds
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) // the splash screen's delay
        // nextActivity gives the intent the startup activity started, so home receives the share
        // it forwarded.
        val home = Robolectric.buildActivity(CsgHomeActivity::class.java, nextActivity(startup)).setup().get()

        // Home asks for a contact with a result request, and the assertion checks that the request
        // went to the contact picker.
        val pick = shadowOf(home).nextStartedActivityForResult
        assertEquals(CsgContactSelectActivity::class.java.name, pick.intent.component?.className)
        // The picker is built from that same intent, so it sees the extras home gave it.
        val picker = Robolectric.buildActivity(CsgContactSelectActivity::class.java, pick.intent).setup().get()
        waitUntil("the contacts to be listed") { contact in texts(picker.window.decorView) }
        // pressable finds the clickable view holding the contact's text, which selects that
        // contact.
        pressable(picker.window.decorView, contact) { it.isClickable }.performClick()
        // Confirming finishes the picker with its result set.
        tap(picker, R.id.fab_confirm)
        // The result is checked as OK before it is passed on, so a cancelled pick fails here
        // rather than later.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The picker's result and data are delivered to home as the answer to its request, and
        // home then sends the share to the chosen contact.
        shadowOf(home).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }
}
