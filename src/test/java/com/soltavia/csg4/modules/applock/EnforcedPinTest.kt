/*
 * Checks that a server enforcing a PIN pushes a signed-in user through PIN setup, then blocks
 * switching the lock off. The SignedInUser rule signs in before the test. Handing in the enforced
 * features makes the app start the configuration screen, which is built from that intent and given
 * the same digits twice. The settings screen is then opened to try the switch.
 */
package com.soltavia.csg4.modules.applock

import com.prireto.sc3.R
import com.ralsalix.standin.VPhoneJobs
import com.soltavia.csg4.CsgSwitch
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.settings.security.pin_lock.PinLockConfigurationActivity
import com.soltavia.csg4.modules.settings.security.pin_lock.PinLockSettingsActivity
import com.soltavia.csg4.services.applock.PinLock
import com.soltavia.csg4.startedActivity
import com.soltavia.csg4.tap
import com.soltavia.csg4.waitUntil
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
import org.robolectric.shadows.ShadowAlertDialog

/** A server that enforces a PIN makes a signed-in user set one, and keeps it on. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class EnforcedPinTest {
    /**
     * Signs in on the stub server before the test, and stops the server, the database and Koin
     * after it.
     */
    @get:Rule
    val user = SignedInUser()

    @Test
    fun anEnforcedPinMustBeSetAndCannotBeSwitchedOff() {
        VPhoneJobs.handInEnforcedFeatures(pinLockEnforced = true)
        // Skips any other activity the app starts first, and polls until the configuration
        // screen's intent appears.
        val configure = startedActivity(PinLockConfigurationActivity::class.java)
        val configuration = Robolectric.buildActivity(PinLockConfigurationActivity::class.java, configure).setup().get()
        // Back must not finish the screen while no PIN has been set.
        configuration.onBackPressed() // leaving without a PIN is not possible
        assertFalse(configuration.isFinishing)
        // The same four digits and accept are entered in both rounds; tap idles the main looper
        // after each press, so each press is handled in turn.
        repeat(2) {
            tap(configuration, R.id.pin_configuration_dial_one, R.id.pin_configuration_dial_two, R.id.pin_configuration_dial_three,
                R.id.pin_configuration_dial_four, R.id.accept_button)
        }
        val pinLock = get(PinLock::class.java)
        // Storing may finish off the main thread, so this polls for up to 200 rounds of 50 ms
        // rather than checking once.
        waitUntil("the PIN to be stored") { pinLock.hasPinLock() }

        val settings = Robolectric.buildActivity(PinLockSettingsActivity::class.java).setup().get()
        assertTrue(settings.findViewById<CsgSwitch>(R.id.pin_lock_switch)!!.isChecked)
        // Tapping the checked switch must leave the PIN in place and show the mandatory-PIN dialog
        // checked below.
        tap(settings, R.id.pin_lock_switch)
        assertTrue(pinLock.hasPinLock())
        assertEquals(settings.getString(R.string.mandatory_pin), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }
}
