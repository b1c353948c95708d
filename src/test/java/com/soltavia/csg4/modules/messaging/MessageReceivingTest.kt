/*
 * A Robolectric test follows one incoming text from another account of the stub server through the
 * app. textFrom puts the sender's key and a sealed text on the server, then hands the newest
 * server message to VPhoneJobs. The test then checks that the text is stored as incoming and
 * raises a notification with a title and channel. It checks that the server's copy moves to status
 * D and then to R once the chat shows the text. It also checks that the chat toolbar opens the
 * sender's profile and starts and ends a call. A second sender's text must post a new notification
 * that still counts one unread text.
 */
package com.soltavia.csg4.modules.messaging

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import com.prireto.sc3.R
import com.soltavia.csg4.modules.call.CsgCallActivity
import com.soltavia.csg4.modules.contact_profile.CsgContactProfileActivity
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.startedActivity
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.texts
import org.robolectric.Robolectric
import com.prireto.sc3.crypto.struct.CryptoKeyStruct
import com.prireto.sc3.profile.UserCryptoDetails
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbMessage
import com.ralsalix.standin.VPhoneJobs
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.channelOf
import com.soltavia.csg4.services.notification.NotificationType
import com.soltavia.csg4.stubserver.Account
import com.soltavia.csg4.services.crypto.CryptoService
import com.soltavia.csg4.services.crypto.CsgEncryptResult
import com.soltavia.csg4.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** Receiving a text from another user of the same server (each signed-in test class runs in a process of its own). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MessageReceivingTest {
    /**
     * The rule supplies the signed-in account and the stub server for the whole test.
     */
    @get:Rule
    val user = SignedInUser()

    @Test
    fun textFromAnotherUserIsFetchedNotifiedMarkedDeliveredAndReadInTheChatWhoseTitleOpensTheSendersProfileAndCallButtonCallsThem() {
        val (alice, aliceKeys) = user.otherUser("alice@example.org")
        val crypto = get(CryptoService::class.java)
        // Alice's phone sends its key, then a text sealed to this user's key, and the server tells this device
        fun textFrom(sender: Account, keys: CryptoKeyStruct, text: String) {
            user.send(sender, "key/up", String(keys.keyMaterial))
            user.send(sender, "text/plain", (crypto.encrypt(text, get(UserCryptoDetails::class.java).keyMaterial, keys.secret) as CsgEncryptResult.Success).ciphertext)
            // last() picks the text just sent, which relies on the server's message map keeping
            // insertion order.
            VPhoneJobs.handInMessage(synchronized(user.server.state) { user.server.state.messages.keys.last() })
        }
        // Alice's text arrives first; Carol's follows once Alice's is read, reusing the same
        // steps.
        textFrom(alice, aliceKeys, "hi bob")

        val storage = get(StorageAgent::class.java)
        // Declared as a function so each check reloads storage, keeping only incoming messages.
        fun received() = storage.daoSession.messageDao.loadAll().map { it as DbMessage }.filter { it.incoming }
        waitUntil("the text to be stored") { received().isNotEmpty() }
        assertEquals(listOf("hi bob"), received().map { it.content })
        // single() also fails the test if more than one incoming message was stored.
        assertEquals(alice.uid, received().single().getContact().uid)
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        waitUntil("a notification") { notifications.allNotifications.isNotEmpty() }
        // it tells of the one unread text, on the messages' own channel
        fun notification() = notifications.getNotification(NotificationType.MESSAGE.getNotificationIdentifier())
        // The first notification is kept so a later check can tell a new one apart by identity.
        val told = notification()
        assertEquals("1 new message", told.extras.getString(Notification.EXTRA_TITLE))
        // channelOf gives the channel's name and importance as a pair, compared with the message
        // channel's string and high importance.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_channel_name_message) to NotificationManager.IMPORTANCE_HIGH, channelOf(told))
        // The server's copy is found by the stored message's guid and kept so its status can be
        // watched.
        val text = synchronized(user.server.state) { user.server.state.messages[received().single().guid]!! }
        // The server marks the text D once this device reports it delivered.
        waitUntil("the server to hear it was delivered") { synchronized(user.server.state) { text.status == "D" } }

        // the user opens the chat, which shows the text
        user.openHome()
        // The chat is opened for the sender's contact id after the home screen.
        val chat = Robolectric.buildActivity(CsgMessagingActivity::class.java,
            Intent().putExtra(CsgActivityParameter.CONTACT_ID, received().single().getContact().id)).setup().get()
        waitUntil("the text to be shown") { texts(chat.window.decorView).contains("hi bob") }
        // Showing the text marks it read locally, and the server's copy moves to R.
        waitUntil("the shown text to count as read, and the server to hear it") { received().single().read && synchronized(user.server.state) { text.status == "R" } }
        // the chat's title opens Alice's profile
        chat.findViewById<View>(R.id.toolbar_name)!!.performClick()
        // The profile is started with Alice's uid under CONTACT_UID.
        assertEquals(alice.uid, startedActivity(CsgContactProfileActivity::class.java).getStringExtra(CsgActivityParameter.CONTACT_UID))
        // and its call button calls her
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // RECORD_AUDIO is granted just before, so the call button goes on to start the call.
        chat.findViewById<View>(R.id.toolbar_call)!!.performClick()
        val call = Robolectric.buildActivity(CsgCallActivity::class.java, startedActivity(CsgCallActivity::class.java)).setup().get()
        // The call service's current call must be with Alice.
        assertEquals(alice.uid, get(CallService::class.java).currentCall!!.contact.uid)
        call.findViewById<View>(R.id.csg_hangup_button)!!.performClick()
        // Hanging up clears the current call.
        waitUntil("the call to end") { get(CallService::class.java).currentCall == null }
        // Alice's text read, a text from Carol is told of as the one unread
        val (carol, carolKeys) = user.otherUser("carol@example.org")
        textFrom(carol, carolKeys, "hi from carol")
        // Carol's notification is posted under the same identifier, so it is told apart by object
        // identity, not by id.
        waitUntil("Carol's text to be told of") { notification() !== told }
        // The count stays at one because Alice's text was read in the chat.
        assertEquals("1 new message", notification().extras.getString(Notification.EXTRA_TITLE))
    }
}
