/*
 * Checks the preferences of a user whose server account is in "niap" mode: the mode reaches
 * PrivateStorageService after the home screen opens, and the preferences screen then hides crash
 * reporting. The media quality screen writes the chosen quality into PrivateStorage, and the
 * automatic download screen's "never" choice for images is checked by having a photo arrive and
 * still be on the server after a wait. Each settings screen is built from the intent the
 * preferences screen started.
 */
package com.soltavia.csg4.modules.settings.preferences

import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.prireto.sc3.R
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.webservices.messaging.MessagingAPI
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.settings.preferences.automatic_download.AutomaticDownloadActivity
import com.soltavia.csg4.modules.settings.preferences.media_quality.MediaQualityActivity
import com.soltavia.csg4.services.app_settings.ApplicationSettingsMode
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.startedActivity
import com.soltavia.csg4.downloadsPossible
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** The preferences of a user whose organisation runs in NIAP mode: no crash reporting; media quality and automatic download kept where sending and receiving read them. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PreferencesTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun niapModeHidesCrashReportingAndTheChosenQualityAndNoImageDownloadTakeEffect() {
        // The change is made while holding the state object's monitor, so it does not interleave
        // with other code that locks the same object.
        synchronized(user.server.state) { user.server.state.account(user.email)!!.appSettingsMode = "niap" }
        user.openHome()
        // The mode comes from the server after openHome, so this polls rather than reading it
        // once.
        waitUntil("the server's settings mode") { get(PrivateStorageService::class.java).getApplicationSettingsMode() == ApplicationSettingsMode.NIAP }
        val preferences = Robolectric.buildActivity(PreferencesSettingsActivity::class.java).setup().get()
        assertFalse(preferences.findViewById<View>(R.id.crash_reporting_card)!!.isVisible)

        preferences.findViewById<View>(R.id.select_media_quality_button)!!.performClick()
        val quality = Robolectric.buildActivity(MediaQualityActivity::class.java, startedActivity(MediaQualityActivity::class.java)).setup().get()
        quality.findViewById<RadioButton>(R.id.quality_low)!!.performClick()
        // The low choice is stored as the string "0.05", written as soon as the radio button is
        // clicked.
        assertEquals("0.05", get(PrivateStorage::class.java).getString(PrivateKey.IMAGE_QUALITY))

        preferences.findViewById<View>(R.id.auto_download_card)!!.performClick()
        val download = Robolectric.buildActivity(AutomaticDownloadActivity::class.java, startedActivity(AutomaticDownloadActivity::class.java)).setup().get()
        // The recycler lays out its rows on the main looper, so the looper is idled before its
        // children are read.
        val rows = download.findViewById<RecyclerView>(R.id.auto_download_recycler)!!
        shadowOf(Looper.getMainLooper()).idle()
        // single fails if no row, or more than one row, is titled Images, so the click below
        // cannot reach the wrong category.
        val images = (0 until rows.childCount).map { rows.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.auto_download_item_title).text == download.getString(R.string.images) }
        images.findViewById<RadioButton>(R.id.option_never)!!.performClick()

        // a photo then arrives on Wi-Fi, where it would otherwise download itself
        downloadsPossible()
        val (alice, aliceKeys) = user.otherUser("alice@example.org")
        // Alice sends with her own keys, so the photo arrives as a message from another user.
        user.sendPhoto(alice, aliceKeys)
        get(MessagingAPI::class.java).fetchAllMessages()
        // singleOrNull gives null both while no attachment is stored and if more than one is.
        fun photo() = get(StorageAgent::class.java).daoSession.attachmentDao.loadAll().map { it as DbAttachment }.singleOrNull()
        waitUntil("the photo to be stored") { photo() != null }
        // The pause gives any background download time to start, and idling runs its posted
        // callbacks; a status still SERVER afterwards means the photo was not fetched.
        Thread.sleep(3000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DbAttachmentStatus.SERVER, photo()!!.getAttachmentStatusEnum())
    }
}
