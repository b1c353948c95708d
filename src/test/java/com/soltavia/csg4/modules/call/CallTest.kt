/*
 * Places a voice call from a contact's profile and works the call screen's keypad, loudspeaker and
 * mute buttons. While the call lasts it follows the call banner on the home screen, then checks
 * the call history tab's filters, call back and delete. The helper hangUpStartedCall builds the
 * call screen from the intent the app started, runs the given steps while the call is up, and
 * hangs up. It also checks that the in-call foreground service starts before the hang-up and stops
 * after it. CallService from the Koin graph is read for the current call, and most checks poll
 * with waitUntil because the call's work finishes after the taps return.
 */
package com.soltavia.csg4.modules.call

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prireto.sc3.R
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.contact_profile.CsgContactProfileActivity
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.call.CsgSoundOutputType
import com.soltavia.csg4.longPress
import com.soltavia.csg4.pressable
import com.soltavia.csg4.startedActivity
import com.soltavia.csg4.tap
import com.soltavia.csg4.texts
import com.soltavia.csg4.waitUntil
import com.soltavia.csg4.services.notification.InCallForegroundService
import com.soltavia.csg4.modules.home.CsgHomeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** Calls a signed-in user places to a contact, through the SIP engine's stand-in, and the call history that keeps them. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CallTest {
    /**
     * JUnit rule that signs the user in; its `contactWithKey` and `openHome` provide the contact
     * and the home screen used below.
     */
    @get:Rule
    val user = SignedInUser()

    @Test
    fun voiceCallFromAContactProfileSendsTonesMutesAndEndsInTheCallHistoryWhichFiltersCallsBackAndDeletes() {
        // Alice's uid opens her profile, and her address is the text the history rows are found
        // by.
        val alice = user.contactWithKey("alice@example.org")

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO) // granted at the app's first start
        // The home screen is opened before the profile screen is built.
        user.openHome()
        val profile = Robolectric.buildActivity(CsgContactProfileActivity::class.java,
            Intent().putExtra(CsgActivityParameter.CONTACT_ID, alice.uid)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the button ignores taps within a second of the device's start
        // Placing the call starts the call screen, which hangUpStartedCall picks up from the
        // activities the app started.
        profile.findViewById<View>(R.id.voice_call_button)!!.performClick()

        // the keypad sends tones on the call and shows them; the speaker button switches the loudspeaker on, the
        // microphone button mutes; another screen shows the call in its banner, which opens the call screen, until it ends
        lateinit var home: CsgHomeActivity
        // The lambda runs while the call is up; `home` is assigned inside it and used afterwards,
        // which `lateinit` allows because the lambda always runs before that use.
        hangUpStartedCall { call ->
            tap(call, R.id.csg_dialpad_button, R.id.call_dial_one, R.id.call_dial_pound, R.id.csg_speaker_button)
            // The tones sent appear as "1#", in the order they were pressed.
            assertEquals("1#", call.findViewById<TextView>(R.id.dtmf_digits)!!.text.toString())
            // The sound output changes after the tap returns, so it is polled.
            waitUntil("the loudspeaker to be on") { get(CallService::class.java).currentCall!!.soundOutput == CsgSoundOutputType.LOUDSPEAKER }
            tap(call, R.id.csg_mic_button)
            // Mute is checked in two places: the call's own state and the button's selected look.
            assertTrue(get(CallService::class.java).currentCall!!.isMuted && call.findViewById<View>(R.id.csg_mic_button)!!.isSelected)
            home = Robolectric.buildActivity(CsgHomeActivity::class.java).setup().get()
            // The banner counts only once it is visible and its duration text is not blank.
            waitUntil("the call's banner") { home.findViewById<TextView>(R.id.action_bar_toolbar_call_duration)!!.run { isShown && text.isNotBlank() } }
            home.findViewById<View>(R.id.action_bar_toolbar_call)!!.performClick()
            // Clicking the banner must start the call screen again.
            startedActivity(CsgCallActivity::class.java)
        }
        // After hangUpStartedCall has hung up, the banner must leave the home screen.
        waitUntil("the banner to go") { !home.findViewById<View>(R.id.action_bar_toolbar_call)!!.isShown }

        // the call history tab lists the call; the missed-calls filter leaves it out
        home.findViewById<BottomNavigationView>(R.id.csg_bottom_navigation)!!.selectedItemId = R.id.calls_fragment
        // `texts` collects the text shown under the window; the call's row shows Alice's address.
        waitUntil("the call to be listed") { texts(home.window.decorView).contains("alice@example.org") }
        val filters = home.findViewById<ViewGroup>(R.id.filter_type_holder)!!
        // The filters are picked by position: index 1 is the missed-calls filter and index 0 shows
        // all calls, as the step messages say.
        filters.getChildAt(1).performClick()
        waitUntil("the missed-calls filter to leave the call out") { "alice@example.org" !in texts(home.window.decorView) }
        filters.getChildAt(0).performClick()
        waitUntil("all calls again") { "alice@example.org" in texts(home.window.decorView) }

        // tapping a call calls back; a long press offers deleting it
        pressable(home.window.decorView, "alice@example.org") { it.hasOnClickListeners() }.performClick()
        hangUpStartedCall()
        // Two rows with her address are expected: the first call and the call back.
        waitUntil("the call back to be listed") { texts(home.window.decorView).count { it == "alice@example.org" } == 2 }
        longPress(home.window.decorView, "alice@example.org")
        // Idling the looper lets the long-press menu appear before it is read as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle()
        // Item 0 of the menu is taken as delete; exactly one row being left afterwards confirms
        // that.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        waitUntil("the deleted call to be gone") { texts(home.window.decorView).count { it == "alice@example.org" } == 1 }
    }

    /**
     * `during` defaults to doing nothing, for a call that only needs to start and end.
     */
    private fun hangUpStartedCall(during: (CsgCallActivity) -> Unit = {}) {
        // The call screen is built from the very intent the app started, so it gets the same
        // extras.
        val call = Robolectric.buildActivity(CsgCallActivity::class.java, startedActivity(CsgCallActivity::class.java)).setup().get()
        during(call)
        // the in-call foreground service runs while the call lasts
        val application = shadowOf(RuntimeEnvironment.getApplication())
        // `nextStartedService` pops one service intent per call and gives null when none is left,
        // which ends the sequence; `any` stops at the first match among all starts not yet read.
        assertTrue(generateSequence { application.nextStartedService }.any { it.component?.className == InCallForegroundService::class.java.name })
        call.findViewById<View>(R.id.csg_hangup_button)!!.performClick()
        // Both conditions must hold together: CallService has no current call and the call screen
        // is finishing.
        waitUntil("the call to end and its screen to close") { get(CallService::class.java).currentCall == null && call.isFinishing }
        // The same scan over stopped services proves the foreground service ends with the call.
        assertTrue(generateSequence { application.nextStoppedService }.any { it.component?.className == InCallForegroundService::class.java.name })
    }
}
