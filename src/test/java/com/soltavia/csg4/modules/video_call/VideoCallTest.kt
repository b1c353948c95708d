/*
 * Drives one video call through Robolectric. The signed-in user opens a contact's profile and taps
 * its video call button. The test then works the call screen's microphone, camera and hang-up
 * buttons. After each tap it waits on two things: the button's view state and the CallService's
 * current call. That way the screen and the call must agree. Order matters. The call screen is
 * built from the intent the profile tap started, and the main looper is moved on a second before
 * taps the screen would otherwise ignore.
 */
package com.soltavia.csg4.modules.video_call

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
import com.soltavia.csg4.waitUntil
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

/** A video call a signed-in user places to a contact, through the SIP engine's stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class VideoCallTest {
    /**
     * JUnit applies this rule around the test, and every user helper below goes through it.
     */
    @get:Rule
    val user = SignedInUser()

    @Test
    fun videoCallFromAContactProfileMutesTheMicrophoneTurnsTheCameraOnAndOffAndHangsUp() {
        val alice = user.contactWithKey("alice@example.org")
        // Microphone and camera permissions are granted on the shadow application before any
        // activity starts, so permission checks made during the call pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        user.openHome()
        // The contact's uid goes in under CONTACT_ID, which picks whose profile the screen shows.
        val profile = Robolectric.buildActivity(CsgContactProfileActivity::class.java,
            Intent().putExtra(CsgActivityParameter.CONTACT_ID, alice.uid)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the button ignores taps within a second of the device's start
        profile.findViewById<View>(R.id.video_call_button)!!.performClick()

        // Builds the call screen from the intent startedActivity reports for FedVideoCallActivity,
        // so the screen runs with the extras the profile tap put on it.
        val video = Robolectric.buildActivity(FedVideoCallActivity::class.java, startedActivity(FedVideoCallActivity::class.java)).setup().get()
        // CallService is taken from Koin so the waits below can check the call itself, not only
        // the buttons.
        val calls = get(CallService::class.java)
        video.findViewById<View>(R.id.csg_mic_button)!!.performClick()
        waitUntil("the microphone to be muted") { video.findViewById<View>(R.id.csg_mic_button)!!.isSelected && calls.currentCall!!.isMuted }
        // the call starts with the camera off; its button turns it on and off again
        val camera = video.findViewById<View>(R.id.csg_camera_button)!!
        camera.performClick()
        // Camera on means the call is not on hold and the button is enabled but not selected. So a
        // selected camera button stands for the camera being off.
        waitUntil("the camera to be on") { !calls.currentCall!!.isOnHold && camera.isEnabled && !camera.isSelected }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a second tap within a second is ignored
        camera.performClick()
        // Camera off is the opposite of the check above: the call is on hold and the button is
        // selected.
        waitUntil("the camera to be off") { calls.currentCall!!.isOnHold && camera.isSelected }
        video.findViewById<View>(R.id.csg_hangup_button)!!.performClick()
        // Both must hold: CallService has no current call and the activity is finishing. A hang-up
        // that closes the screen but leaves the call in place does not pass.
        waitUntil("the call to end and its screen to close") { calls.currentCall == null && video.isFinishing }
    }
}
