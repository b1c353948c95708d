/*
 * Drives the PIN lock from end to end under Robolectric. The configuration screen takes the same
 * four digits twice, and the PinLock service from the Koin graph is then polled until it holds a
 * PIN. Next the screen is sent to the background for longer than the timeout, so that bringing it
 * back to the front starts the lock screen, which must refuse a wrong PIN and open for the right
 * one. The SignedInUser rule provides the signed-in state. The steps must run in this order
 * because each one leaves the PIN or the lock as the next one expects it.
 */
package com.soltavia.csg4.modules.applock

import android.content.Intent
import android.os.Looper
import com.prireto.sc3.R
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.tap
import com.soltavia.csg4.modules.settings.security.pin_lock.PinLockConfigurationActivity
import com.soltavia.csg4.modules.settings.security.pin_lock.PinLockSettingsActivity
import com.soltavia.csg4.modules.welcome.CsgWelcomeActivity
import com.soltavia.csg4.services.applock.PinLock
import com.soltavia.csg4.nextActivity
import com.soltavia.csg4.waitUntil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** A signed-in user sets a PIN from the security settings, the lock screen opens only with it, and the settings switch it off. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PinLockTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun pinSetTwiceAlikeIsStoredAndTheLockOpensOnlyWithIt() {
        // `setup()` runs the activity through create, start and resume, so its dial can be tapped
        // at once; the controller is kept so the lifecycle can be driven by hand later.
        val screen = Robolectric.buildActivity(PinLockConfigurationActivity::class.java, Intent().setAction("60")).setup()
        val configuration = screen.get()
        // The same sequence (1, 2, 3, 4, accept) is entered twice, as a first entry and a matching
        // second one, which the test's name requires before the PIN is stored.
        repeat(2) {
            tap(configuration, R.id.pin_configuration_dial_one, R.id.pin_configuration_dial_two, R.id.pin_configuration_dial_three,
                R.id.pin_configuration_dial_four, R.id.accept_button)
        }
        val pinLock = get(PinLock::class.java)
        // Storing can finish after the taps return, so the check polls instead of asserting
        // straight away.
        waitUntil("the PIN to be stored") { pinLock.hasPinLock() }
        // Checking "1234" proves the dial buttons give their digits in the order they were tapped.
        assertTrue(pinLock.checkPin("1234"))

        // the app spends more than thirty seconds in the background; back in front, the lock comes up
        screen.pause().stop()
        // Moves the main looper's clock on 31 seconds, one past the thirty the comment above
        // gives, and runs any delayed work that falls due meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        // Pops every activity the screen has started so far, so that the next one read is the one
        // that returning to the front produces.
        while (shadowOf(configuration).nextStartedActivity != null) continue
        val welcome = Robolectric.buildActivity(CsgWelcomeActivity::class.java).setup().get()
        // The welcome screen is built while the lock is due, and it must start nothing.
        assertNull("an onboarding screen is never locked", shadowOf(welcome).nextStartedActivity)
        screen.start().resume()
        // Resuming after the background spell must start an activity from this screen; the class
        // name check below requires it to be the lock screen.
        val lockIntent = nextActivity(configuration)
        assertEquals(CsgPinLockActivity::class.java.name, lockIntent.component?.className)
        val lock = Robolectric.buildActivity(CsgPinLockActivity::class.java, lockIntent).setup().get()
        // The digits in reverse order, 4321, are a wrong PIN, so the lock screen must not finish.
        tap(lock, R.id.pin_lock_dial_four, R.id.pin_lock_dial_three, R.id.pin_lock_dial_two, R.id.pin_lock_dial_one, R.id.pin_lock_dial_ok)
        assertFalse(lock.isFinishing)
        // Clear empties the wrong entry first, so the attempt is exactly 1234 and not extra digits
        // added after 4321.
        tap(lock, R.id.clear_button, R.id.pin_lock_dial_one, R.id.pin_lock_dial_two, R.id.pin_lock_dial_three, R.id.pin_lock_dial_four, R.id.pin_lock_dial_ok)
        // The lock screen finishing is how opening the lock is observed.
        waitUntil("the lock to open") { lock.isFinishing }

        // switching the lock off in its settings removes the PIN
        val settings = Robolectric.buildActivity(PinLockSettingsActivity::class.java).setup().get()
        // One tap on the switch turns the lock off, and the PIN is gone straight away, with no
        // polling.
        tap(settings, R.id.pin_lock_switch)
        assertFalse(pinLock.hasPinLock())
    }
}
