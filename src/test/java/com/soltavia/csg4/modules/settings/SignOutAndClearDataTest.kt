/*
 * Tests the sign-out that also clears data. Choosing the second item of the sign-out dialog leads
 * to a confirmation dialog. Confirming it exits with code 0, leaves DBManager uninitialized and
 * removes the directory that held the app's databases.
 */
package com.soltavia.csg4.modules.settings

import android.content.DialogInterface
import android.os.Looper
import com.prireto.sc3.R
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.trapExit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog

/** Signing out from the settings tab and clearing the data of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SignOutAndClearDataTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun signingOutAndClearingDataAsksAgainThenRemovesTheAccountsFiles() {
        val (home, signOut) = openSignOutDialog()
        // Item 1 is the second choice, the clear-data option; the preselected choice signs out
        // only.
        shadowOf(signOut).clickOnItem(1)
        signOut.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(home.getString(R.string.sign_out_clear_data), shadowOf(confirm).title)
        // getDatabasePath for any name gives a file in the databases directory, so its parent is
        // that directory, which must hold files before the confirmation.
        val databases = RuntimeEnvironment.getApplication().getDatabasePath("x").parentFile!!
        assertTrue(databases.list()!!.isNotEmpty())
        val exits = trapExit {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(listOf(0), exits)
        assertFalse(DBManager.initialized)
        // The whole directory must be gone, not only the files in it.
        assertFalse(databases.exists())
    }
}
