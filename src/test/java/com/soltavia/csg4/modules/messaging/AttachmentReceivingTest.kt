package com.soltavia.csg4.modules.messaging

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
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
import com.soltavia.csg4.modules.media_gallery.CsgMediaGalleryActivity
import com.soltavia.csg4.startedActivity
import com.soltavia.csg4.waitUntil
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

/** Receiving a photo from another user of the same server: fetched from the vault, decrypted, opened, and in the shared media. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AttachmentReceivingTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun photoFromAnotherUserIsDownloadedOpensInTheViewerAndIsDeletedFromTheSharedMedia() {
        // the phone's system download provider and free storage, which the app checks before downloading
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.android.providers.downloads" })
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000)
        val (alice, aliceKeys) = user.otherUser("alice@example.org")
        user.sendPhoto(alice, aliceKeys)
        get(MessagingAPI::class.java).fetchAllMessages()

        val storage = get(StorageAgent::class.java)
        fun photo() = storage.daoSession.attachmentDao.loadAll().map { it as DbAttachment }.singleOrNull()
        waitUntil("the photo to be stored") { photo() != null }
        user.openHome()
        val chat = Robolectric.buildActivity(CsgMessagingActivity::class.java,
            Intent().putExtra(CsgActivityParameter.CONTACT_ID, photo()!!.getContact()!!.id)).setup().get()
        waitUntil("the photo to be downloaded") { photo()!!.getAttachmentStatusEnum() == DbAttachmentStatus.DOWNLOADED }
        // the photo's bubble (the chat's only RelativeLayout bubble; texts and key exchanges sit in FrameLayouts)
        fun bubbles(view: View): List<View> = when {
            view.id == R.id.layout_holder && view is RelativeLayout -> listOf(view)
            view is ViewGroup -> (0 until view.childCount).flatMap { bubbles(view.getChildAt(it)) }
            else -> emptyList()
        }
        waitUntil("the photo to be shown") { bubbles(chat.window.decorView).isNotEmpty() }
        bubbles(chat.window.decorView).single().performClick()
        Robolectric.buildActivity(AttachmentViewActivity::class.java, startedActivity(AttachmentViewActivity::class.java)).setup()

        // Alice's profile shows the photo in her shared media, which opens it too and deletes it
        val profile = Robolectric.buildActivity(CsgContactProfileActivity::class.java,
            Intent().putExtra(CsgActivityParameter.CONTACT_ID, alice.uid)).setup().get()
        profile.findViewById<View>(R.id.media_gallery)!!.performClick()
        val gallery = Robolectric.buildActivity(CsgMediaGalleryActivity::class.java, startedActivity(CsgMediaGalleryActivity::class.java)).setup().get()
        val media = gallery.mediaFragment.requireView().findViewById<RecyclerView>(R.id.csg_media_list)!!
        waitUntil("the photo in the shared media") { media.childCount == 1 }
        media.getChildAt(0).findViewById<View>(R.id.csg_media_layout)!!.performClick()
        Robolectric.buildActivity(AttachmentViewActivity::class.java, startedActivity(AttachmentViewActivity::class.java)).setup()
        media.getChildAt(0).findViewById<View>(R.id.csg_media_layout)!!.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = shadowOf(gallery).optionsMenu
        ((0 until menu.size()).map { menu.getItem(it) }.single { it.title == gallery.getString(R.string.delete) } as MenuItemImpl).invoke()
        waitUntil("the photo to be deleted") { photo() == null && media.childCount == 0 }
    }
}
