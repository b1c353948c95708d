package com.soltavia.csg4.modules.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.prireto.sc3.R
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbMessage
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.contact_select.CsgContactSelectActivity
import com.soltavia.csg4.modules.splash.CsgStartupActivity
import com.soltavia.csg4.nextActivity
import com.soltavia.csg4.pressable
import com.soltavia.csg4.tap
import com.soltavia.csg4.texts
import com.soltavia.csg4.waitUntil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** Text shared to the app from another app, for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SharedTextTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun sharedTextGoesToTheContactPickedForIt() {
        val alice = user.chatWith("alice@example.org")
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "the address is 5 Elm Road")
        val startup = Robolectric.buildActivity(CsgStartupActivity::class.java, share).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) // the splash screen's delay
        val home = Robolectric.buildActivity(CsgHomeActivity::class.java, nextActivity(startup)).setup().get()

        val pick = shadowOf(home).nextStartedActivityForResult
        assertEquals(CsgContactSelectActivity::class.java.name, pick.intent.component?.className)
        val picker = Robolectric.buildActivity(CsgContactSelectActivity::class.java, pick.intent).setup().get()
        waitUntil("the contacts to be listed") { "alice@example.org" in texts(picker.window.decorView) }
        pressable(picker.window.decorView, "alice@example.org") { it.isClickable }.performClick()
        tap(picker, R.id.fab_confirm)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        shadowOf(home).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        val storage = get(StorageAgent::class.java)
        val conversation = storage.conversationRepository.findConversationByKey(alice.id)
        waitUntil("the text to be sent to Alice") {
            storage.daoSession.messageDao.loadAll().any { (it as DbMessage).content == "the address is 5 Elm Road" && it.conversationId == conversation.id }
        }
    }
}
