/*
 * Hands a DEVICE_WIPE notification to VPhoneJobs inside trapExit, which returns the exit statuses
 * recorded while its block runs. The test expects exactly one exit, with status 0. After it,
 * DBManager must no longer be initialized and the databases directory must be gone.
 */
package com.soltavia.csg4.services.application

import com.ralsalix.standin.VPhoneJobs
import com.ralsalix.vphone.DeviceNotification
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.trapExit
import com.soltavia.csg4.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

/** The server tells the device to wipe itself: the user is signed out and the app's data is gone. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RemoteWipeTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun remoteWipeSignsOutAndClearsTheData() {
        // getDatabasePath gives a file inside the databases directory whatever the name, so its
        // parent is that directory.
        val databases = RuntimeEnvironment.getApplication().getDatabasePath("x").parentFile!!
        // Checked first, so the exists() check at the end shows a deletion rather than a directory
        // that was never there.
        assertTrue(databases.list()!!.isNotEmpty())
        val exits = trapExit { exitsSoFar ->
            VPhoneJobs.handInDeviceNotification(DeviceNotification.DEVICE_WIPE)
            waitUntil("the app to restart") { exitsSoFar.isNotEmpty() }
        }
        assertEquals(listOf(0), exits)
        assertFalse(DBManager.initialized)
        assertFalse(databases.exists())
    }
}
