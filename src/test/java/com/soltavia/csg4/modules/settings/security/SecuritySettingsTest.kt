/*
 * Turns the secure-screen switch on and off in the security settings and reads FLAG_SECURE from
 * the window attributes after each click, idling the main looper first so posted work has run. A
 * second activity built while the setting is on shows that the choice also applies to windows
 * created afterwards.
 */
package com.soltavia.csg4.modules.settings.security

import android.os.Looper
import android.view.View
import android.view.WindowManager
import com.prireto.sc3.R
import com.soltavia.csg4.SignedInUser
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** The security settings of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SecuritySettingsTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun preventingScreenshotsMakesTheScreensSecureAndCanBeUndone() {
        val security = Robolectric.buildActivity(SecuritySettingsActivity::class.java).setup().get()
        // Infix and binds tighter than !=, so the flags are masked first and the result is true
        // only when the secure bit is set.
        fun secure() = security.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0
        assertEquals(false, secure())

        security.findViewById<View>(R.id.secure_screen_mode_switch)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, secure())
        // This separate activity is built after the switch was turned on, so its flag comes from
        // the stored setting rather than from the first screen.
        val next = Robolectric.buildActivity(SecuritySettingsActivity::class.java).setup().get()
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, next.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)

        security.findViewById<View>(R.id.secure_screen_mode_switch)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, secure())
    }
}
