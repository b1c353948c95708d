/*
 * Checks that a kill code, once set, wipes the account when it is typed at the PIN lock screen. A
 * PIN is set first. The kill code switch then opens a warning dialog, and confirming it leads to
 * the configuration screen, where 9876 is entered twice. Finally the lock screen is opened and the
 * kill code is typed inside trapExit. The test expects exit code 0, a closed database and an empty
 * key store.
 */
package com.soltavia.csg4.modules.applock

import android.os.Looper
import android.view.View
import com.prireto.sc3.R
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.tap
import com.soltavia.csg4.modules.settings.security.pin_lock.KillCodeConfigurationActivity
import com.soltavia.csg4.modules.settings.security.pin_lock.KillCodeSettingsActivity
import com.soltavia.csg4.services.applock.PinLock
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.trapExit
import com.soltavia.csg4.utils.CsgKeyStoreUtils
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/** A kill code set from the security settings wipes the account when entered at the lock screen. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class KillCodeTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun theKillCodeSetAfterTheWarningWipesTheAccountAtTheLock() {
        val pinLock = get(PinLock::class.java)
        pinLock.setPinLock("1234")
        val settings = Robolectric.buildActivity(KillCodeSettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.kill_code_switch)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the button ignores taps within a second of the device's start
        // Confirming the warning is what starts the configuration screen for request code 61,
        // found below; without the one-second idle above, this tap would be ignored.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button)!!.performClick()
        // the lock screen opened on the first resume comes first; the configuration screen is started for its result
        val configure = generateSequence { shadowOf(settings).nextStartedActivityForResult }.first { it.requestCode == 61 }
        // Built from the recorded intent, so the configuration screen gets the extras the settings
        // screen put in it.
        val configuration = Robolectric.buildActivity(KillCodeConfigurationActivity::class.java, configure.intent).setup().get()
        repeat(2) {
            tap(configuration, R.id.pin_configuration_dial_nine, R.id.pin_configuration_dial_eight, R.id.pin_configuration_dial_seven,
                R.id.pin_configuration_dial_six, R.id.accept_button)
        }
        // Finishing after the second round shows that the two entries were taken as one kill code.
        assertTrue(configuration.isFinishing)
        assertTrue(pinLock.isKillSwitchEnabled())

        // A new lock screen, built after the kill switch is on, sharing the PinLock instance from
        // Koin.
        val lock = Robolectric.buildActivity(CsgPinLockActivity::class.java).setup().get()
        // The wipe ends the process; trapExit records that exit code instead and waits up to five
        // seconds for an exit that comes from another thread.
        val exits = trapExit {
            tap(lock, R.id.pin_lock_dial_nine, R.id.pin_lock_dial_eight, R.id.pin_lock_dial_seven, R.id.pin_lock_dial_six, R.id.pin_lock_dial_ok)
        }
        assertEquals(listOf(0), exits)
        assertFalse(DBManager.initialized)
        // An empty alias list means no key is left in the Android key store.
        assertEquals(emptyList<String>(), CsgKeyStoreUtils.keyStore.aliases().toList())
    }
}
