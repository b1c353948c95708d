/*
 * A Robolectric test sends attachments picked in a chat with Alice. A PDF is refused while Alice
 * has no devices on the stub server; once they are put back, a tap on its bubble sends it again. A
 * small PNG and a fake MP4 then reach her unchanged. pick drives each choice: the attach button,
 * the source dialog, the request for the picker with its request code, and a result carrying the
 * file URI. Delivery is checked by decrypting the server's stored files with Alice's key. At the
 * end, AttachmentProcessor.classifyItem is called directly to check the size and quality rules
 * behind the picker.
 */
package com.soltavia.csg4.modules.messaging

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.MimeTypeMap
import com.prireto.sc3.R
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbMessageStatus
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.settings.preferences.media_quality.MediaQuality
import com.soltavia.csg4.services.attachment.AttachmentProcessor
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.tapAttachmentBubble
import com.soltavia.csg4.waitUntil
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/** A file, a photo and a video picked in the chat reach their recipient through the vault; refused while she is signed in nowhere, a tap sends a file again; the picker's rules. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AttachmentSendingTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun pickedFileAndPhotoReachTheRecipientAndARefusedOneIsResentWhenTapped() {
        val alice = user.contactWithKey("alice@example.org")
        val chat = user.openChat(alice)
        val storage = get(StorageAgent::class.java)
        // Gives the status of the one stored attachment, or null when none or more than one are
        // stored; it is only read while the first file is the single attachment.
        fun status() = storage.daoSession.attachmentDao.loadAll().map { it as DbAttachment }.singleOrNull()?.let { DbMessageStatus.getStatus(it.messageStatus) }
        // Alice's devices are copied and then cleared under the server lock, so she can receive
        // nothing. The copy comes first because the clear empties the very map it is taken from.
        val phones = synchronized(user.server.state) { alice.devices.toMap().also { alice.devices.clear() } }

        // The source is chosen in the dialog the attach button opens. The test then waits for a
        // result request with the expected code, checks the dialog has closed, and answers with
        // the file as the picked data.
        fun pick(source: Int, requestCode: Int, file: File) {
            chat.findViewById<View>(R.id.attach_button)!!.performClick()
            // Running the looper lets the source dialog show before getLatestDialog reads it.
            shadowOf(Looper.getMainLooper()).idle()
            val sources = ShadowDialog.getLatestDialog()
            sources.findViewById<View>(source)!!.performClick()
            var picker: Intent? = null
            // Waits for the request that carries the expected code and keeps its intent for the
            // reply.
            waitUntil("the picker") { shadowOf(chat).nextStartedActivityForResult?.takeIf { it.requestCode == requestCode }?.also { picker = it.intent } != null }
            assertFalse(sources.isShowing)
            shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        val cache = RuntimeEnvironment.getApplication().cacheDir
        // The files source asks with request code 32.
        pick(R.id.files_button, 32, File(cache, "minutes.pdf").apply { writeText("%PDF-1.4 the minutes") })
        // With no device to send to, the attachment ends in a failed state.
        waitUntil("the file to be refused") { status()?.isFailedState == true }

        // Alice's devices are put back before the tap, so the resend has somewhere to go.
        synchronized(user.server.state) { alice.devices.putAll(phones) }
        tapAttachmentBubble(chat)
        // filesReadBy decrypts what the server holds with this user's copy of Alice's key and
        // compares the plain bytes.
        waitUntil("the file to reach Alice") { user.filesReadBy(alice, user.keyOf(alice)).any { String(it) == "%PDF-1.4 the minutes" } }

        // a small photo from the gallery reaches her as the same picture
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        // The gallery source asks with request code 31; the png mapping added above lets the file
        // be typed image/png, since the shadow map knows only the mappings added to it.
        pick(R.id.gallery_button, 31, File(cache, "photo.png").apply { writeBytes(SignedInUser.PNG) })
        waitUntil("the photo to reach Alice") { user.filesReadBy(alice, user.keyOf(alice)).any { it.contentEquals(SignedInUser.PNG) } }
        // so does a video, sent as it was when transcoding gives nothing smaller
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
        // The clip is plain text bytes, not a decodable video, and delivery is checked by exact
        // content.
        val clip = "the frames of a short clip".toByteArray()
        pick(R.id.gallery_button, 31, File(cache, "clip.mp4").apply { writeBytes(clip) })
        waitUntil("the video to reach Alice") { user.filesReadBy(alice, user.keyOf(alice)).any { it.contentEquals(clip) } }

        // what the picker rests on: a large photo asks for a quality until one is kept, an empty file is refused
        fun picked(name: String, size: Int) = Uri.fromFile(File(cache, name).apply { writeBytes(ByteArray(size)) })
        // classifyItem is called directly, without the dialogs, to check the rules the picker
        // rests on.
        val processor = get(AttachmentProcessor::class.java)
        // 2 * 1024 * 1024 gives 2,097,152 zero bytes named as a PNG.
        val largePhoto = picked("large.png", 2 * 1024 * 1024)
        // With no image quality stored yet, this large photo asks for a quality.
        assertTrue(processor.classifyItem(largePhoto) is AttachmentProcessor.ItemResult.NeedToShowQualityDialog)
        // 1000 bytes is small enough to be ready to send as it is.
        assertTrue(processor.classifyItem(picked("small.png", 1000)) is AttachmentProcessor.ItemResult.ReadyToSend)
        // A zero-byte file is classed as failed.
        assertTrue(processor.classifyItem(picked("empty.pdf", 0)) is AttachmentProcessor.ItemResult.Failed)
        get(PrivateStorage::class.java).setString(PrivateKey.IMAGE_QUALITY, MediaQuality.High.value.toString())
        // Once High is stored as the image quality, the same large photo no longer asks and is
        // ready to send.
        assertTrue(processor.classifyItem(largePhoto) is AttachmentProcessor.ItemResult.ReadyToSend)
    }
}
