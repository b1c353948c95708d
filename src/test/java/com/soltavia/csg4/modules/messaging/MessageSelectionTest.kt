/*
 * Tests selecting several messages in a chat. A long press starts the selection and further taps
 * add messages. The bar's buttons then copy the selection to the clipboard, forward one text to a
 * contact chosen in the contact picker, and delete one. Each step polls either the rendered texts
 * or the message and conversation tables in storage, rather than assuming its effect is immediate.
 */
package com.soltavia.csg4.modules.messaging

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import com.prireto.sc3.R
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbMessage
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.contact_select.CsgContactSelectActivity
import com.soltavia.csg4.services.contact.CsgContactOrigin
import com.soltavia.csg4.longPress
import com.soltavia.csg4.pressable
import com.soltavia.csg4.tap
import com.soltavia.csg4.texts
import com.soltavia.csg4.waitUntil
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

/** Selecting messages in a chat of a signed-in user: copy, forward and delete. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MessageSelectionTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun aLongPressedTextIsCopiedForwardedAndDeleted() {
        val storage = get(StorageAgent::class.java)
        val contact = user.chatWith("alice@example.org", "lunch at one", "bring the keys")
        user.openHome()
        val chat = Robolectric.buildActivity(CsgMessagingActivity::class.java, Intent().putExtra(CsgActivityParameter.CONTACT_ID, contact.id)).setup().get()
        waitUntil("the texts to be shown") { texts(chat.window.decorView).containsAll(listOf("lunch at one", "bring the keys")) }

        // the long press shows the selection's bar, and a tap then adds another text
        longPress(chat.window.decorView, "bring the keys")
        waitUntil("the selection bar") { chat.findViewById<View>(R.id.selection_bottom_container)!!.visibility == View.VISIBLE }
        pressable(chat.window.decorView, "lunch at one") { it.isClickable }.performClick()
        tap(chat, R.id.copy_button)
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
        // The clipboard holds one item whose lines are the selected texts, and comparing them as a
        // set ignores the order in which they were joined.
        assertEquals(setOf("lunch at one", "bring the keys"), clipboard.primaryClip!!.getItemAt(0).text.lines().toSet())

        // forwarded to another contact picked from the contacts
        val bob = storage.contactRepository.createContact("bob-uid", "bob@example.org", null, 0, CsgContactOrigin.LOCAL_CREATION)
        longPress(chat.window.decorView, "bring the keys")
        tap(chat, R.id.forward_button)
        // The forward opens the contact picker for a result, and its request code is pinned so
        // that the result handed back below is matched by the chat.
        val pick = shadowOf(chat).nextStartedActivityForResult
        assertEquals(72, pick.requestCode)
        val picker = Robolectric.buildActivity(CsgContactSelectActivity::class.java, pick.intent).setup().get()
        waitUntil("the contacts to be listed") { "bob@example.org" in texts(picker.window.decorView) }
        pressable(picker.window.decorView, "bob@example.org") { it.isClickable }.performClick()
        tap(picker, R.id.fab_confirm)
        // The picker's result code and intent, set when it confirms, are passed back to the chat
        // by hand, because Robolectric does not deliver results between activities on its own.
        val chosen = shadowOf(picker)
        shadowOf(chat).receiveResult(pick.intent, chosen.resultCode, chosen.resultIntent)
        waitUntil("the text to be forwarded") { // to a conversation of Bob's, which the forward makes: the test makes none
            // Passes once any stored copy of the text sits in a conversation whose contact is the
            // new contact. A conversation that fails to load counts as no match.
            storage.daoSession.messageDao.loadAll().any {
                (it as DbMessage).content == "bring the keys" && storage.daoSession.conversationDao.load(it.conversationId)?.contactId == bob.id
            }
        }

        longPress(chat.window.decorView, "lunch at one")
        tap(chat, R.id.delete_button)
        // Deletion is checked in storage first and then in the shown list, since the view can
        // update after the database does.
        waitUntil("the text to be deleted") { storage.daoSession.messageDao.loadAll().none { (it as DbMessage).content == "lunch at one" } }
        waitUntil("the chat to drop it") { "lunch at one" !in texts(chat.window.decorView) }
    }
}
