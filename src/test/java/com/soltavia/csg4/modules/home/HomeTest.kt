/*
 * A Robolectric test drives the signed-in user's home screen. It stores a text received from
 * another account through the stub server, then starts a chat of the user's own. It then checks
 * the conversation list, the unread counter on each row, the search filter, and the long-press
 * dialog that deletes or archives a conversation. The SignedInUser rule supplies the account and
 * server, and Koin's get supplies the app's services. Each step waits on a condition rather than a
 * fixed delay, because fetching and listing finish after the calls that start them.
 */
package com.soltavia.csg4.modules.home

import android.os.Looper
import android.widget.EditText
import com.prireto.sc3.R
import com.prireto.sc3.profile.UserCryptoDetails
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbMessage
import com.prireto.sc3.webservices.messaging.MessagingAPI
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.longPress
import com.soltavia.csg4.pressable
import com.soltavia.csg4.services.crypto.CryptoService
import com.soltavia.csg4.services.crypto.CsgEncryptResult
import com.soltavia.csg4.texts
import com.soltavia.csg4.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog

/** The home screen of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun conversationsTabListsAndSearchesChatsAndDeletesOrArchivesThem() {
        // otherUser gives an account together with its key pair, and that key is put on the server
        // as a key/up message before the text.
        val (alice, aliceKeys) = user.otherUser("alice@example.org")
        user.send(alice, "key/up", String(aliceKeys.keyMaterial))
        // The text is sealed with this user's key material and Alice's secret; if encryption
        // returns anything but Success, the cast at the next line fails the test.
        val sealed = get(CryptoService::class.java).encrypt("see you at noon", get(UserCryptoDetails::class.java).keyMaterial, aliceKeys.secret)
        user.send(alice, "text/plain", (sealed as CsgEncryptResult.Success).ciphertext)

        get(MessagingAPI::class.java).fetchAllMessages()
        // The message count is polled after the fetch instead of being asserted at once.
        val storage = get(StorageAgent::class.java)
        waitUntil("the text to be stored") { storage.daoSession.messageDao.count() > 0 }

        // Bob's conversation holds the one text meant to survive, which the final assertion
        // checks.
        user.chatWith("bob@example.org", "the keys are under the mat")

        // setup() takes the activity through create, start and resume, so the list can begin
        // filling.
        val home = Robolectric.buildActivity(CsgHomeActivity::class.java).setup().get()
        waitUntil("the conversations to be listed") { texts(home.window.decorView).containsAll(listOf("alice@example.org", "bob@example.org")) }
        // each conversation shows its own count of unread texts
        assertEquals(listOf("1"), texts(pressable(home.window.decorView, "alice@example.org") { it.isLongClickable }.findViewById(R.id.counter)))

        // searching narrows the list
        home.findViewById<EditText>(R.id.search)!!.setText("ali")
        // Both conditions must hold: Alice was already listed before the filter, so only Bob's
        // absence shows that the search took effect.
        waitUntil("the search to narrow the list") { texts(home.window.decorView).let { "alice@example.org" in it && "bob@example.org" !in it } }
        // An empty query clears the filter, and the wait that follows expects Bob back.
        home.findViewById<EditText>(R.id.search)!!.setText("")
        waitUntil("the whole list again") { "bob@example.org" in texts(home.window.decorView) }

        // a long press offers deleting a conversation with its messages, or archiving it out of the list
        choose(home, "alice@example.org", 0)
        // Item 0 of the long-press dialog is delete.
        waitUntil("the deleted conversation to be gone") { "alice@example.org" !in texts(home.window.decorView) }
        // Item 1 is archive, which takes the row out of the list.
        choose(home, "bob@example.org", 1)
        waitUntil("the archived conversation to be gone") { "bob@example.org" !in texts(home.window.decorView) }
        // Only Bob's text remains stored: deleting Alice's conversation removed her message, while
        // archiving Bob's kept his.
        assertEquals(listOf("the keys are under the mat"), storage.daoSession.messageDao.loadAll().map { (it as DbMessage).content })
    }

    /**
     * Long-presses the row showing conversation, then runs the main looper so the dialog is shown
     * before it is fetched. Without the idle, getLatestAlertDialog could return no dialog or an
     * older one. Last, clicks the item at index option.
     */
    private fun choose(home: CsgHomeActivity, conversation: String, option: Int) {
        longPress(home.window.decorView, conversation)
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option)
    }
}
