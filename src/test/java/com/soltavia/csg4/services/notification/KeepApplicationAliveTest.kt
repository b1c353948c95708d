/*
 * Drives the keep-alive switch of the security settings through its confirmation dialog, then
 * checks what the app asked Android to start and stop. Robolectric records service starts and
 * stops rather than running them, so the test builds the foreground service itself from the
 * recorded start and reads the title of its foreground notification; switching off is checked as
 * the next recorded stop.
 */
package com.soltavia.csg4.services.notification

import android.app.Notification
import android.os.Looper
import android.view.View
import com.prireto.sc3.R
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.settings.security.SecuritySettingsActivity
import com.soltavia.csg4.tap
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/** Keeping the app alive, from the security settings: a foreground service with a persistent notification. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class KeepApplicationAliveTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun keepingTheAppAliveAfterAWarningShowsAPersistentNotificationUntilTurnedOff() {
        val application = shadowOf(RuntimeEnvironment.getApplication())
        val security = Robolectric.buildActivity(SecuritySettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(security, R.id.keep_application_alive_switch)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // nextStartedService hands out recorded starts oldest first, and null once none are left,
        // which ends the sequence. first skips the starts of other services and throws if the
        // keep-alive service is not among them.
        val started = generateSequence { application.nextStartedService }.first { it.component?.className == KeepApplicationAliveForegroundService::class.java.name }
        // create() then startCommand(0, 1), with no flags and start id 1, run the service's
        // start-up. lastForegroundNotification is the last notification it passed to
        // startForeground.
        val service = Robolectric.buildService(KeepApplicationAliveForegroundService::class.java, started).create().startCommand(0, 1).get()
        assertEquals(security.getString(R.string.keep_application_alive),
            shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))

        // turned off, at once (the stops so far set aside: turning it on stops any earlier service first)
        generateSequence { application.nextStoppedService }.count()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(security, R.id.keep_application_alive_switch)
        assertEquals(KeepApplicationAliveForegroundService::class.java.name, application.nextStoppedService?.component?.className)
    }
}
