/*
 * Checks that three wrong PINs in a row at the lock screen sign the user out. PIN 1234 is set, and
 * 5555 is entered twice while the screen stays open. The third wrong entry raises a dialog; its
 * positive button, pressed inside trapExit, must exit with code 0 and leave the database closed.
 */
package com.soltavia.csg4.modules.applock

import android.content.DialogInterface
import android.os.Looper
import com.prireto.sc3.R
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.tap
import com.soltavia.csg4.services.applock.PinLock
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.trapExit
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
import org.robolectric.shadows.ShadowAlertDialog

/** Wrong PINs at the lock screen of a signed-in user: the third signs out. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PinLockAttemptsTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun theThirdWrongPinSignsOut() {
        val pinLock = get(PinLock::class.java)
        pinLock.setPinLock("1234")
        val lock = Robolectric.buildActivity(CsgPinLockActivity::class.java).setup().get()
        repeat(2) {
            // clear_button empties the entry after each failure, so the next four digits start
            // from nothing.
            tap(lock, R.id.pin_lock_dial_five, R.id.pin_lock_dial_five, R.id.pin_lock_dial_five, R.id.pin_lock_dial_five, R.id.pin_lock_dial_ok, R.id.clear_button)
            // One or two wrong PINs leave the lock screen open.
            assertFalse(lock.isFinishing)
        }
        tap(lock, R.id.pin_lock_dial_five, R.id.pin_lock_dial_five, R.id.pin_lock_dial_five, R.id.pin_lock_dial_five, R.id.pin_lock_dial_ok)
        val tooMany = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(lock.getString(R.string.pin_lock_too_many_attempts), shadowOf(tooMany).title)
        val exits = trapExit {
            // The exit may come from another thread after the database is closed; trapExit waits
            // for it and returns the codes it recorded.
            tooMany.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Runs whatever the click posted to the main looper inside trapExit, so an exit from
            // that work is caught as well.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(0), exits)
        assertFalse(DBManager.initialized)
    }
}
