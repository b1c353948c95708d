package com.soltavia.csg4.services.applifecycle

import android.os.Looper
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.home.CsgHomeActivity
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.waitUntil
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** Coming back to the foreground, the app fetches the user's profile again: a change made on the server shows. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ForegroundTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun returningToTheForegroundRefreshesTheProfile() {
        val home = Robolectric.buildActivity(CsgHomeActivity::class.java).setup()
        val storage = get(PrivateStorage::class.java)
        waitUntil("the user's profile") { storage.getString(PrivateKey.USER_FIRST_NAME) == "Bob" }
        home.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(ApplicationLifecycle.isInForeground)

        // the organisation renames the user while the app is in the background
        synchronized(user.server.state) { user.server.state.account(user.email)!!.apply { firstName = "Robert"; lastModified += 1 } }
        home.start().resume()
        waitUntil("the renamed profile") { storage.getString(PrivateKey.USER_FIRST_NAME) == "Robert" }
    }
}
