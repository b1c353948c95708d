package com.soltavia.csg4.modules.messaging

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.recyclerview.widget.RecyclerView
import com.prireto.sc3.R
import com.prireto.sc3.activities.AttachmentViewActivity
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.webservices.messaging.MessagingAPI
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.contact_profile.CsgContactProfileActivity
import com.soltavia.csg4.modules.contact_select.CsgContactSelectActivity
import com.soltavia.csg4.modules.media_gallery.CsgMediaGalleryActivity
import com.soltavia.csg4.startedActivity
import com.soltavia.csg4.tapAttachmentBubble
import com.soltavia.csg4.downloadsPossible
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

/** Receiving a photo from another user of the same server: fetched from the vault, decrypted, opened, and in the shared media beside a document, forwarded from there and deleted. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AttachmentReceivingTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun photoFromAnotherUserIsDownloadedOpensInTheViewerAndIsDeletedFromTheSharedMedia() {
        downloadsPossible()
        val (alice, aliceKeys) = user.otherUser("alice@example.org")
        user.sendPhoto(alice, aliceKeys)
        get(MessagingAPI::class.java).fetchAllMessages()

        val storage = get(StorageAgent::class.java)
        fun attachments() = storage.daoSession.attachmentDao.loadAll().map { it as DbAttachment }
        fun photo() = attachments().singleOrNull { it.mimeType == "image/png" && it.getContact()?.uid == alice.uid }
        waitUntil("the photo to be stored") { photo() != null }
        user.openHome()
        val chat = Robolectric.buildActivity(CsgMessagingActivity::class.java,
            Intent().putExtra(CsgActivityParameter.CONTACT_ID, photo()!!.getContact()!!.id)).setup().get()
        waitUntil("the photo to be downloaded") { photo()!!.getAttachmentStatusEnum() == DbAttachmentStatus.DOWNLOADED }
        tapAttachmentBubble(chat)
        Robolectric.buildActivity(AttachmentViewActivity::class.java, startedActivity(AttachmentViewActivity::class.java)).setup()

        // Alice then sends a document; her profile shows each in its tab of her shared media, which opens the photo
        // too and deletes it
        user.sendFile(alice, aliceKeys, "a note".toByteArray(), "application/pdf", "note.pdf")
        get(MessagingAPI::class.java).fetchAllMessages()
        waitUntil("the document to be downloaded") { attachments().count { it.getAttachmentStatusEnum() == DbAttachmentStatus.DOWNLOADED } == 2 }
        val profile = Robolectric.buildActivity(CsgContactProfileActivity::class.java,
            Intent().putExtra(CsgActivityParameter.CONTACT_ID, alice.uid)).setup().get()
        profile.findViewById<View>(R.id.media_gallery)!!.performClick()
        val gallery = Robolectric.buildActivity(CsgMediaGalleryActivity::class.java, startedActivity(CsgMediaGalleryActivity::class.java)).setup().get()
        val media = gallery.mediaFragment.requireView().findViewById<RecyclerView>(R.id.csg_media_list)!!
        val docs = gallery.docsFragment.requireView().findViewById<RecyclerView>(R.id.csg_docs_list)!!
        waitUntil("the photo in the media tab and the document in the documents tab") { media.childCount == 1 && docs.adapter?.itemCount == 1 }
        media.getChildAt(0).findViewById<View>(R.id.csg_media_layout)!!.performClick()
        Robolectric.buildActivity(AttachmentViewActivity::class.java, startedActivity(AttachmentViewActivity::class.java)).setup()
        fun selectThePhotoAnd(action: Int) {
            // a selection stays until it is acted on or cleared
            if (!gallery.isSelectionMode) media.getChildAt(0).findViewById<View>(R.id.csg_media_layout)!!.performLongClick()
            shadowOf(Looper.getMainLooper()).idle()
            val menu = shadowOf(gallery).optionsMenu
            ((0 until menu.size()).map { menu.getItem(it) }.single { it.title == gallery.getString(action) } as MenuItemImpl).invoke()
        }
        // forwarded to Carol, whose phone opens the same picture
        val carol = user.contactWithKey("carol@example.org")
        selectThePhotoAnd(R.string.attachments_forwarded)
        val pick = shadowOf(gallery).nextStartedActivityForResult
        assertEquals(CsgContactSelectActivity::class.java.name, pick.intent.component?.className)
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putCharSequenceArrayListExtra(CsgActivityParameter.SELECTED_CONTACTS, arrayListOf<CharSequence>(carol.uid)))
        waitUntil("the photo to reach Carol") { user.filesReadBy(carol, user.keyOf(carol)).any { it.contentEquals(SignedInUser.PNG) } }
        selectThePhotoAnd(R.string.delete)
        waitUntil("the photo to be deleted") { photo() == null && media.childCount == 0 }
    }
}
