package com.soltavia.csg4.modules.messaging

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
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
import com.soltavia.csg4.longPress
import com.soltavia.csg4.pressable
import com.soltavia.csg4.startedActivity
import com.soltavia.csg4.tap
import com.soltavia.csg4.texts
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Receiving a photo from another user of the same server: fetched from the vault, decrypted, opened, and in the shared media beside a document, forwarded from there and deleted; the document handed on once its export is confirmed; the gallery turned sideways. */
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
        // tapped in the chat (scrolled down to it), it is handed on once the export is confirmed; selected, it is exported so
        waitUntil("the document in the chat") { chat.findViewById<RecyclerView>(R.id.messages_list)!!.scrollToPosition(0); "note.pdf" in texts(chat.window.decorView) }
        pressable(chat.window.decorView, "note.pdf") { it.id == R.id.layout_holder }.performClick()
        assertEquals("a note", handedOnAfterConfirming(chat))
        longPress(chat.window.decorView, "note.pdf")
        tap(chat, R.id.export_button)
        confirm()
        waitUntil("the export") { ShadowToast.getTextOfLatestToast() == chat.getString(R.string.exported) }
        val profile = Robolectric.buildActivity(CsgContactProfileActivity::class.java,
            Intent().putExtra(CsgActivityParameter.CONTACT_ID, alice.uid)).setup().get()
        profile.findViewById<View>(R.id.media_gallery)!!.performClick()
        val galleryScreen = Robolectric.buildActivity(CsgMediaGalleryActivity::class.java, startedActivity(CsgMediaGalleryActivity::class.java)).setup()
        val gallery = galleryScreen.get()
        val media = gallery.mediaFragment.requireView().findViewById<RecyclerView>(R.id.csg_media_list)!!
        val docs = gallery.docsFragment.requireView().findViewById<RecyclerView>(R.id.csg_docs_list)!!
        waitUntil("the photo in the media tab and the document in the documents tab") { media.childCount == 1 && docs.adapter?.itemCount == 1 }
        assertEquals("alice@example.org", gallery.toolbar!!.title)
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
        // the document, tapped in its tab, is handed on once the export is confirmed
        gallery.findViewById<TabLayout>(R.id.media_gallery_tabs)!!.getTabAt(1)!!.select()
        waitUntil("the documents tab") { docs.childCount == 1 }
        docs.getChildAt(0).findViewById<View>(R.id.cgs_generic_layout)!!.performClick()
        assertEquals("a note", handedOnAfterConfirming(gallery))
        // turned sideways, the gallery comes back showing its media tab alone
        val turned = galleryScreen.recreate().get()
        assertEquals(listOf<Any>(turned.mediaFragment), turned.supportFragmentManager.fragments.filter { it.id == R.id.media_gallery_container && !it.isHidden })
    }

    /** Confirms the export a screen asks, waited for a task at a time: a screen re-posting its own event never idles. */
    private fun confirm() {
        val export = RuntimeEnvironment.getApplication().getString(R.string.actionbar_hint_export)
        fun asked() = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing && shadowOf(it).title == export }
        repeat(400) { if (asked() == null) { shadowOf(Looper.getMainLooper()).runOneTask(); Thread.sleep(10) } }
        (asked() ?: throw AssertionError("no export confirmation")).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Confirms the export a screen asks for, and reads what the chooser it then opens hands on. */
    private fun handedOnAfterConfirming(screen: Activity): String {
        confirm()
        var chooser: Intent? = null
        waitUntil("the chooser") { shadowOf(screen).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }?.also { chooser = it } != null }
        val uri = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data!!
        return RuntimeEnvironment.getApplication().contentResolver.openInputStream(uri)!!.use { String(it.readBytes()) }
    }
}
