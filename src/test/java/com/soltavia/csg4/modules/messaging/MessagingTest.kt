/*
 * Tests the first message to a new contact from end to end. The contact is added by e-mail, the
 * profile's chat button opens a chat, and a text is sent. The test then plays the recipient's
 * device: it answers the key exchange on the server and opens the queued messages with the
 * recipient's key, proving the text arrived readable with that key. Finally, the server's guid for
 * that message must be stored locally, tying the sent row to the delivered one.
 */
package com.soltavia.csg4.modules.messaging

import android.view.View
import android.widget.EditText
import com.prireto.sc3.R
import com.prireto.sc3.activities.AddContactActivity
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbMessage
import com.prireto.sc3.webservices.messaging.MessagingAPI
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.contact_profile.CsgContactProfileActivity
import com.soltavia.csg4.nextActivity
import com.soltavia.csg4.services.crypto.CryptoService
import com.prireto.sc3.profile.UserCryptoDetails
import com.soltavia.csg4.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** Sending a text from this device's user to another user of the same server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MessagingTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun userAddsAContactByEmailAndSendsThemATextThatOnlyTheyCanRead() {
        // The second value carries the key material used below to open messages sealed to this
        // user.
        val (alice, aliceKeys) = user.otherUser("alice@example.org")

        val addContact = Robolectric.buildActivity(AddContactActivity::class.java).setup().get()
        addContact.findViewById<EditText>(R.id.add_email_alias)!!.setText("Alice@Example.org") // found as signed up, in lower case
        addContact.findViewById<View>(R.id.add_contact_add_btn)!!.performClick()
        // nextActivity yields the intent the add-contact screen started, and the assertion checks
        // that a found contact leads to its profile screen.
        val profileIntent = nextActivity(addContact)
        assertEquals(CsgContactProfileActivity::class.java.name, profileIntent.component?.className)

        val profile = Robolectric.buildActivity(CsgContactProfileActivity::class.java, profileIntent).setup().get()
        profile.findViewById<View>(R.id.chat_button)!!.performClick()
        val chat = Robolectric.buildActivity(CsgMessagingActivity::class.java, nextActivity(profile)).setup().get()
        chat.findViewById<EditText>(R.id.message_input)!!.setText("hello alice")
        chat.findViewById<View>(R.id.send_button)!!.performClick()
        waitUntil("the input to be emptied") { chat.findViewById<EditText>(R.id.message_input)!!.text.isEmpty() }

        // single() fails the test unless the recipient has exactly one device on the server.
        val inbox = alice.devices.values.single().inbox
        val core = get(CryptoService::class.java).getCore()
        val userKey = get(UserCryptoDetails::class.java).keyMaterial
        // what Alice's phone reads from the messages queued for her: only a text sealed to her key opens
        fun readByAlice() = synchronized(user.server.state) { inbox.toList() }.mapNotNull { message ->
            runCatching { message.guid to String(core.signMessage(message.fields.get("body").asString, userKey, aliceKeys.keyMaterial).data) }.getOrNull()
        }
        // Alice's phone answers the key exchange that the first message starts, and the server tells this device
        waitUntil("the key exchange to reach Alice") { synchronized(user.server.state) { inbox.any { it.fields.get("mime_type")?.asString == "key/up" } } }
        // The reply is sent as the recipient with its key material as the body, and a fetch is
        // then triggered so this device processes the reply.
        user.send(alice, "key/down", String(aliceKeys.keyMaterial))
        get(MessagingAPI::class.java).fetchAllMessages()
        waitUntil("the text to reach Alice") { readByAlice().any { it.second == "hello alice" } }
        // The guid is taken from the server's queue entry that opens to the sent text.
        val guid = readByAlice().first { it.second == "hello alice" }.first
        val storage = get(StorageAgent::class.java)
        // A stored message with that guid shows that the local row took the server's id after
        // sending.
        waitUntil("the chat to record the server's id") { storage.daoSession.messageDao.loadAll().any { (it as DbMessage).guid == guid } }
    }
}
