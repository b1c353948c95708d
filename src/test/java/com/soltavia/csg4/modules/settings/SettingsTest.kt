/*
 * Tests signing out with the default choice. trapExit collects the exit codes requested while its
 * block runs, and the test expects a single exit with code 0, a relaunch at the startup activity
 * and DBManager left uninitialized. openSignOutDialog is shared with SignOutAndClearDataTest in
 * the same package.
 */
package com.soltavia.csg4.modules.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prireto.sc3.R
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.home.CsgHomeActivity
import com.soltavia.csg4.modules.splash.CsgStartupActivity
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.trapExit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** The settings tab of the home screen, for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingsTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun signingOutClosesTheAccountAndRestartsAtTheLauncher() {
        val (home, signOut) = openSignOutDialog()
        assertEquals(home.getString(R.string.sign_out), shadowOf(signOut).title)
        val exits = trapExit {
            signOut.getButton(DialogInterface.BUTTON_POSITIVE).performClick() // "sign out only" is preselected
            // Idling the main looper runs the work the click posted, so the exit and the relaunch
            // happen inside trapExit.
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(listOf(0), exits)
        // The next activity started on the application is the relaunch at CsgStartupActivity.
        assertEquals(CsgStartupActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
        assertFalse(DBManager.initialized)
    }
}

/** Opens the home screen's settings tab and taps sign out; its dialog is the latest. */
internal fun openSignOutDialog(): Pair<CsgHomeActivity, AlertDialog> {
    val home = Robolectric.buildActivity(CsgHomeActivity::class.java).setup().get()
    home.findViewById<BottomNavigationView>(R.id.csg_bottom_navigation)!!.selectedItemId = R.id.settings_fragment
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the button ignores taps within a second of the device's start
    home.findViewById<android.view.View>(R.id.csg_settings_signout)!!.performClick()
    // Idling lets the dialog be created before getLatestAlertDialog reads it; without this step
    // the returned dialog could be an earlier one or null.
    shadowOf(Looper.getMainLooper()).idle()
    return home to ShadowAlertDialog.getLatestAlertDialog()
}
