package com.soltavia.csg4.modules.home

import android.os.Looper
import com.prireto.sc3.profile.UserCryptoDetails
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.webservices.messaging.MessagingAPI
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.longPress
import com.soltavia.csg4.services.crypto.CryptoService
import com.soltavia.csg4.services.crypto.CsgEncryptResult
import com.soltavia.csg4.texts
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
import org.robolectric.shadows.ShadowAlertDialog

/** The home screen of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun conversationsTabListsTheChatOfAContactWhoWroteAndDeletesIt() {
        val (alice, aliceKeys) = user.otherUser("alice@example.org")
        user.send(alice, "key/up", String(aliceKeys.keyMaterial))
        val sealed = get(CryptoService::class.java).encrypt("see you at noon", get(UserCryptoDetails::class.java).keyMaterial, aliceKeys.secret)
        user.send(alice, "text/plain", (sealed as CsgEncryptResult.Success).ciphertext)

        get(MessagingAPI::class.java).fetchAllMessages()
        val storage = get(StorageAgent::class.java)
        waitUntil("the text to be stored") { storage.daoSession.messageDao.count() > 0 }

        val home = Robolectric.buildActivity(CsgHomeActivity::class.java).setup().get()
        waitUntil("the conversation to be listed") { texts(home.window.decorView).contains("alice@example.org") }

        // a long press offers deleting it
        longPress(home.window.decorView, "alice@example.org")
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        waitUntil("the conversation to be gone") { !texts(home.window.decorView).contains("alice@example.org") }
        assertEquals(0L, storage.daoSession.messageDao.count())
    }
}
