/*
 * Checks that a video received from another user is downloaded, plays as the exact bytes sent, and
 * shares as a copy with those bytes. The data goes from user.sendFile through
 * MessagingAPI.fetchAllMessages into the attachment table. From there the chat's attachment bubble
 * opens CsgVideoPlayerActivity. Two URIs are read back through the content resolver and compared
 * with VIDEO: the player's VideoView URI and the share intent's stream.
 */
package com.soltavia.csg4.modules.video_player

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.VideoView
import com.prireto.sc3.R
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.webservices.messaging.MessagingAPI
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.messaging.CsgMessagingActivity
import com.soltavia.csg4.startedActivity
import com.soltavia.csg4.tapAttachmentBubble
import com.soltavia.csg4.downloadsPossible
import com.soltavia.csg4.waitUntil
import org.junit.Assert.assertArrayEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog

/** A video from another user: downloaded, opened from the chat in the player as the bytes sent, and shared as a public copy. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class VideoPlayerTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun receivedVideoPlaysTheDecryptedBytesAndItsSharedCopyHoldsThemToo() {
        downloadsPossible()
        val (alice, aliceKeys) = user.otherUser("alice@example.org")
        user.sendFile(alice, aliceKeys, VIDEO, "video/mp4", "clip.mp4")
        get(MessagingAPI::class.java).fetchAllMessages()
        // Reads the attachment table again on every call. singleOrNull gives null both while
        // nothing is stored and when more than one row exists, so the wait never picks one at
        // random.
        fun video() = get(StorageAgent::class.java).daoSession.attachmentDao.loadAll().map { it as DbAttachment }.singleOrNull()
        waitUntil("the video to be downloaded") { video()?.getAttachmentStatusEnum() == DbAttachmentStatus.DOWNLOADED }

        user.openHome()
        val chat = Robolectric.buildActivity(CsgMessagingActivity::class.java,
            Intent().putExtra(CsgActivityParameter.CONTACT_ID, video()!!.getContact()!!.id)).setup().get()
        tapAttachmentBubble(chat)
        // peekNextStartedActivity looks without removing, so the intent is still there for
        // startedActivity below.
        waitUntil("the player to open") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val player = Robolectric.buildActivity(CsgVideoPlayerActivity::class.java, startedActivity(CsgVideoPlayerActivity::class.java)).setup().get()
        // The shadow VideoView keeps the URI it was given; parsing it back gives the URI the
        // player streams from.
        val playing = Uri.parse(shadowOf(player.findViewById<VideoView>(R.id.video_view)).videoURIString)
        assertArrayEquals(VIDEO, read(playing))

        // Runs the share menu item through the toolbar menu, as a tap would.
        player.actionBarToolbar!!.menu.performIdentifierAction(R.id.action_share, 0)
        waitUntil("the share confirmation") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // Only after the positive button confirms the dialog is a chooser expected.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var chooser: Intent? = null
        // Each try takes the next started activity off the player's shadow and keeps it in chooser
        // only if it is ACTION_CHOOSER. Any other intents are used up and skipped.
        waitUntil("the chooser") { shadowOf(player).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }?.also { chooser = it } != null }
        val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The intent inside the chooser carries the shared copy under EXTRA_STREAM, and its bytes
        // must equal VIDEO too.
        assertArrayEquals(VIDEO, read(share.getParcelableExtra(Intent.EXTRA_STREAM)!!))
    }

    /**
     * Reads every byte behind the URI. The !! fails the test if the resolver gives no stream.
     */
    private fun read(uri: Uri) = RuntimeEnvironment.getApplication().contentResolver.openInputStream(uri)!!.use { it.readBytes() }

    companion object {
        private val VIDEO = "the bytes of a short clip".toByteArray()
    }
}
