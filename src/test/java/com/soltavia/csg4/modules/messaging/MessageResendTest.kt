/*
 * Drives a chat screen to send a text while the recipient has no devices on the test server, waits
 * for the stored message to reach a failed status, puts the devices back, and taps the failed
 * bubble to resend it. The server state is guarded by a lock, so every read or change of the
 * contact's devices here holds it.
 */
package com.soltavia.csg4.modules.messaging

import android.view.View
import android.widget.EditText
import com.prireto.sc3.R
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbMessage
import com.prireto.sc3.storage.dao.DbMessageStatus
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.pressable
import com.soltavia.csg4.texts
import com.soltavia.csg4.waitUntil
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** A text the server refused, as its recipient was signed in on no phone, is sent again by tapping it once they are. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MessageResendTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun refusedTextIsResentWhenTapped() {
        val alice = user.contactWithKey("alice@example.org")
        val chat = user.openChat(alice)
        val storage = get(StorageAgent::class.java)
        // Finds the one stored message with this exact content and maps its raw status code to a
        // DbMessageStatus. It yields null while no such message exists, or if more than one does,
        // which is why callers compare with == true.
        fun status() = storage.daoSession.messageDao.loadAll().map { it as DbMessage }.singleOrNull { it.content == "are you there?" }
            ?.let { DbMessageStatus.getStatus(it.messageStatus) }

        // Alice is signed in on no phone: the server refuses the text
        val phones = synchronized(user.server.state) { alice.devices.toMap().also { alice.devices.clear() } }
        chat.findViewById<EditText>(R.id.message_input)!!.setText("are you there?")
        chat.findViewById<View>(R.id.send_button)!!.performClick()
        waitUntil("the text to fail") { status()?.isFailedState == true }
        // The devices return only after the failure is recorded, so the resend that the tap starts
        // has somewhere to go.
        synchronized(user.server.state) { alice.devices.putAll(phones) }
        val messages = chat.findViewById<View>(R.id.messages_list)!!
        waitUntil("the failed text in the chat") { "are you there?" in texts(messages) }
        // The predicate picks a clickable view showing the text, the one whose click starts the
        // resend.
        pressable(messages, "are you there?") { it.isClickable }.performClick()
        waitUntil("the text to reach Alice") { "are you there?" in user.readBy(alice, user.keyOf(alice), "text/plain") }
    }
}
