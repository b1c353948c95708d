/*
 * Seeds one message through the user rule, ticks the messages box on the wipe screen, and presses
 * wipe; nothing is deleted until the confirm button in the latest dialog is clicked. Deletion runs
 * asynchronously, so the count is polled, and a home screen opened afterwards must list the chat
 * without the wiped text.
 */
package com.soltavia.csg4.modules.settings.security.wipe_data

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.prireto.sc3.R
import com.prireto.sc3.storage.StorageAgent
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.texts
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Wiping a signed-in user's messages from the security settings. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WipeDataTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun wipingMessagesRemovesThemOnceTheWarningIsConfirmed() {
        val storage = get(StorageAgent::class.java)
        user.chatWith("alice@example.org", "hello")
        // One message before the wipe gives the later count a known starting point.
        assertEquals(1L, storage.daoSession.messageDao.count())

        val wipe = Robolectric.buildActivity(WipeDataSettingsActivity::class.java).setup().get()
        wipe.findViewById<CheckBox>(R.id.messages_checkbox)!!.isChecked = true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the button ignores taps within a second of the device's start
        wipe.findViewById<View>(R.id.wipe_data_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Still one message after the wipe button shows that the button alone only opens the
        // warning dialog.
        assertEquals(1L, storage.daoSession.messageDao.count())

        // getLatestDialog is the warning just shown by the wipe button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button)!!.performClick()
        waitUntil("the messages to be wiped") { storage.daoSession.messageDao.count() == 0L }
        // nor does a home screen opened afterwards show the wiped text as the chat's preview
        val home = user.openHome()
        waitUntil("the chats to be listed") { "alice@example.org" in texts(home.window.decorView) }
        // The contact's address is on screen, so the missing text shows the chat preview was
        // cleared and not just left unloaded.
        assertFalse("hello" in texts(home.window.decorView))
    }
}
