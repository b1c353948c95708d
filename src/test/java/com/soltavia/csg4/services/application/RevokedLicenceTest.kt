/*
 * Hands a REVOKED_LICENSE notification to VPhoneJobs inside trapExit and expects one exit with
 * status 0. Global storage then shows why and how the user was signed out: LICENSE_EXPIRED is true
 * and registration is no longer complete. DBManager is also no longer initialized.
 * CsgGlobalStorage is taken before the exit and read after it.
 */
package com.soltavia.csg4.services.application

import com.ralsalix.standin.VPhoneJobs
import com.ralsalix.vphone.DeviceNotification
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.trapExit
import com.soltavia.csg4.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** The server tells the device its licence was revoked: the user is signed out, and the app knows why. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RevokedLicenceTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun revokedLicenceSignsTheUserOut() {
        val global = get(CsgGlobalStorage::class.java)
        val exits = trapExit { exitsSoFar ->
            VPhoneJobs.handInDeviceNotification(DeviceNotification.REVOKED_LICENSE)
            waitUntil("the app to restart") { exitsSoFar.isNotEmpty() }
        }
        assertEquals(listOf(0), exits)
        // LICENSE_EXPIRED set to true is the record of why the user was signed out.
        assertTrue(global.getBoolean(GlobalKey.LICENSE_EXPIRED))
        assertFalse(DBManager.initialized)
        // IS_REGISTER_COMPLETE is held as text, so the test compares it with the string "false",
        // not a boolean.
        assertEquals("false", global.getString(GlobalKey.IS_REGISTER_COMPLETE))
    }
}
