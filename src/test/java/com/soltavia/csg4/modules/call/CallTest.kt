package com.soltavia.csg4.modules.call

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import com.prireto.sc3.R
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.contact_profile.CsgContactProfileActivity
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.startedActivity
import com.soltavia.csg4.texts
import com.soltavia.csg4.waitUntil
import com.soltavia.csg4.modules.home.CsgHomeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.time.Duration

/** Calls a signed-in user places to a contact, through the SIP engine's stand-in, and the call history that keeps them. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CallTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun voiceCallFromAContactProfileOpensTheCallScreenAndHangingUpEndsIt() {
        val alice = user.contactWithKey("alice@example.org")

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO) // granted at the app's first start
        user.openHome()
        val profile = Robolectric.buildActivity(CsgContactProfileActivity::class.java,
            Intent().putExtra(CsgActivityParameter.CONTACT_ID, alice.uid)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the button ignores taps within a second of the device's start
        profile.findViewById<View>(R.id.voice_call_button)!!.performClick()

        val call = Robolectric.buildActivity(CsgCallActivity::class.java, startedActivity(CsgCallActivity::class.java)).setup().get()
        call.findViewById<View>(R.id.csg_hangup_button)!!.performClick()

        waitUntil("the call to end and its screen to close") { get(CallService::class.java).currentCall == null && call.isFinishing }

        // the call history tab lists the call
        val home = Robolectric.buildActivity(CsgHomeActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.csg_bottom_navigation)!!.selectedItemId = R.id.calls_fragment
        waitUntil("the call to be listed") { texts(home.window.decorView).contains("alice@example.org") }
    }
}
