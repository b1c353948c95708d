/*
 * Checks that a text sent while the archiver's key is unknown is held, and copied to the archiver
 * only once that key arrives. The server state names an archiver account, and the Archiver service
 * learns its contact id. The user then sends a text to Alice, and the archiver's inbox stays free
 * of text copies. A key/up message then delivers the archiver's key material and messages are
 * fetched. The copy that follows is opened with the user's and the archiver's key material; it
 * must name Alice and be outgoing.
 */
package com.soltavia.csg4.services.archiver

import android.view.View
import android.widget.EditText
import com.google.gson.JsonParser
import com.prireto.sc3.R
import com.prireto.sc3.profile.UserCryptoDetails
import com.prireto.sc3.webservices.messaging.MessagingAPI
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.services.crypto.CryptoService
import com.soltavia.csg4.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** The organisation's archiver, named by the server: every message is copied to it. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ArchiverTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun aTextWrittenBeforeTheArchiversKeyCameIsCopiedToItOnceTheKeyIsThere() {
        val alice = user.contactWithKey("alice@example.org")
        val (archiver, archiverKeys) = user.otherUser("archiver@example.org")
        // Every use of user.server.state in this test holds its monitor, copies() included.
        synchronized(user.server.state) { user.server.state.archiverAccount = archiver }
        user.openHome()
        // Waits for the app to learn the archiver before any message is sent.
        waitUntil("the archiver to be known") { get(Archiver::class.java).getArchiverContactId() != null }
        val core = get(CryptoService::class.java).getCore()
        // Snapshots the archiver's device inbox under the lock, keeps only text/plain messages and
        // parses each body as JSON. single() fails if the archiver has other than one device.
        fun copies() = synchronized(user.server.state) { archiver.devices.values.single().inbox.toList() }
            .filter { it.fields.get("mime_type").asString == "text/plain" }.map { JsonParser.parseString(it.fields.get("body").asString).asJsonObject }

        val chat = user.openChat(alice)
        chat.findViewById<EditText>(R.id.message_input)!!.setText("for the record")
        chat.findViewById<View>(R.id.send_button)!!.performClick()
        waitUntil("the text to reach Alice") { "for the record" in user.readBy(alice, user.keyOf(alice), "text/plain") }

        // Alice has the text, yet no copy reached the archiver while its key was missing.
        assertEquals(0, copies().size)

        // the archiver's key arrives: the copy that waited for it goes out, sealed to the archiver, naming Alice
        user.send(archiver, "key/up", String(archiverKeys.keyMaterial))
        get(MessagingAPI::class.java).fetchAllMessages()
        waitUntil("the copy to reach the archiver") { copies().isNotEmpty() }
        val copy = copies().single()
        // signMessage, given the user's key material and the archiver's, opens encrypted_body; the
        // plaintext must be the text sent to Alice.
        assertEquals("for the record", String(core.signMessage(copy.get("encrypted_body").asString, get(UserCryptoDetails::class.java).keyMaterial, archiverKeys.keyMaterial).data))
        assertEquals(alice.uid, copy.get("original_peer").asString)
        assertEquals("message_outgoing", copy.get("message_type").asString)
    }
}
