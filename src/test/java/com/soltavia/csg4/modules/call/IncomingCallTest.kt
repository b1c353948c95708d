package com.soltavia.csg4.modules.call

import android.Manifest
import android.app.KeyguardManager
import android.app.NotificationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.prireto.sc3.R
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbCall
import com.ralsalix.standin.VPhoneJobs
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.channelOf
import com.soltavia.csg4.modules.incoming_call.CsgIncomingCallActivity
import com.soltavia.csg4.modules.settings.security.SecuritySettingsActivity
import com.soltavia.csg4.services.applifecycle.ApplicationClosedService
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.call.CsgCallState
import com.soltavia.csg4.services.notification.NotificationType
import com.soltavia.csg4.services.call.CsgDisconnectCause
import com.soltavia.csg4.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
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

/** A call from a contact reaches a signed-in user, through the SIP engine's stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class IncomingCallTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun anIncomingCallRingsWithAFullScreenNotificationThatGoesWhenTheAppIsClosedAndIsAnsweredOrRefusedBySlidingOrFromIt() {
        val alice = user.contactWithKey("alice@example.org")
        // Granted before any call rings, because the answer below is expected to reach IN_CALL
        // with no permission screen in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        user.openHome()

        val incoming = ring(alice.uid)
        // it rings on the incoming calls' own channel
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        // The ringing notification is the one with a full-screen intent; its channel must carry
        // the incoming-call name and high importance, which Android needs for a full-screen or
        // heads-up display.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_channel_name_incoming_call) to NotificationManager.IMPORTANCE_HIGH,
            channelOf(notifications.allNotifications.first { it.fullScreenIntent != null }))
        slide(incoming.findViewById(R.id.csg_answer)!!)
        val calls = get(CallService::class.java)
        waitUntil("the call to be answered") { calls.currentCall?.state == CsgCallState.IN_CALL }
        waitUntil("the incoming call screen to close") { incoming.isFinishing }
        // a call from someone else, not a contact yet, meanwhile is refused as busy, kept in the history and notified as
        // missed; the caller becomes a contact
        val carol = user.otherUser("carol@example.org").first
        // Kept so the busy refusal can be shown to leave this same call object current, not a
        // replacement.
        val answered = calls.currentCall
        VPhoneJobs.handInCall(carol.uid, false)
        val history = get(StorageAgent::class.java).daoSession.callDao
        // One entry, not two: the answered call is still going and goes into the history only when
        // it ends.
        waitUntil("the busy refusal in the history") { history.count() == 1L }
        assertSame(answered, calls.currentCall)
        assertNotNull(get(StorageAgent::class.java).contactRepository.getContactByUuid(carol.uid))
        waitUntil("the missed-call notification") { notifications.getNotification(NotificationType.MISSED_CALL.getNotificationIdentifier()) != null }
        calls.currentCall!!.hangUp()
        waitUntil("the call to end") { calls.currentCall == null }

        // the next call is refused by sliding the other way, the one after by the ringing notification's Reject;
        // the call history keeps them all
        slide(ring(alice.uid).findViewById(R.id.csg_hangup)!!)
        waitUntil("the call to be refused") { calls.currentCall == null }
        ring(alice.uid)
        // The Reject action's PendingIntent is sent directly. The notification is not tapped.
        notifications.allNotifications.first { it.fullScreenIntent != null }.actions
            .single { it.title == RuntimeEnvironment.getApplication().getString(R.string.reject) }.actionIntent.send()
        // Runs what the sent intent posted on the main thread before the history is polled.
        shadowOf(Looper.getMainLooper()).idle()
        waitUntil("the four calls in the history") { history.count() == 4L }
        // The history is read in storage order: the busy refusal, the answered call (stored when
        // hung up), the slid refusal, then the Reject action.
        assertEquals(listOf(CsgDisconnectCause.REJECTED, CsgDisconnectCause.SUCCESS, CsgDisconnectCause.REJECTED, CsgDisconnectCause.REJECTED),
            history.loadAll().map { CsgDisconnectCause.fromCode((it as DbCall).disconnectCause) })

        // the app closed (its task swiped away) while a call rings: the ringing notification goes with it
        ring(alice.uid)
        val application = shadowOf(RuntimeEnvironment.getApplication())
        // Drains started services until the app-closed one. If it was never started, the sequence
        // ends at null and first() throws.
        val closing = generateSequence { application.nextStartedService }.first { it.component?.className == ApplicationClosedService::class.java.name }
        // onTaskRemoved stands for the task being swiped away. The ringing notification must go at
        // once, with no wait.
        Robolectric.buildService(ApplicationClosedService::class.java, closing).create().get().onTaskRemoved(null)
        assertTrue(notifications.allNotifications.none { it.fullScreenIntent != null })
        calls.currentCall!!.hangUp()
        waitUntil("the call to end") { calls.currentCall == null && history.count() == 5L }

        // with "reject calls when locked" switched on in the security settings, a call to the locked device is refused
        // (kept in the history); switched off, it rings
        val security = Robolectric.buildActivity(SecuritySettingsActivity::class.java).setup().get()
        // The first click switches the setting on. The click further down switches it off again.
        security.findViewById<View>(R.id.reject_calls_when_locked_switch)!!.performClick()
        // The keyguard stays locked from here on, so the final ring also shows that a locked
        // device rings once the switch is off.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        VPhoneJobs.handInCall(alice.uid, false)
        waitUntil("the refusal in the history") { history.count() == 6L && calls.currentCall == null }
        security.findViewById<View>(R.id.reject_calls_when_locked_switch)!!.performClick()
        ring(alice.uid)
        // Hung up so the test leaves no call current.
        calls.currentCall!!.hangUp()
    }

    /** Hands in a call from [uid] and opens the screen its ringing notification shows. */
    private fun ring(uid: String): CsgIncomingCallActivity {
        // Each ring expects no full-screen notification left from an earlier call, or the wait
        // below would pass at once.
        VPhoneJobs.handInCall(uid, false)
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        waitUntil("the ringing notification") { notifications.allNotifications.any { it.fullScreenIntent != null } }
        // The activity is not launched by the PendingIntent. Its saved intent is taken and the
        // screen is built from it by hand.
        val screen = shadowOf(notifications.allNotifications.first { it.fullScreenIntent != null }.fullScreenIntent).savedIntent
        assertEquals(CsgIncomingCallActivity::class.java.name, screen.component?.className)
        return Robolectric.buildActivity(CsgIncomingCallActivity::class.java, screen).setup().get()
    }

    /** Drags the slider's thumb from its start to its end. */
    private fun slide(slider: View) {
        val y = slider.height / 2f
        val time = SystemClock.uptimeMillis()
        // All three events share one timestamp. The press lands at x = half the height, over a
        // thumb at the start: a 48-px-high slider is pressed at (24, 24) and released at (width,
        // 24).
        listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to slider.width.toFloat(), MotionEvent.ACTION_UP to slider.width.toFloat())
            .forEach { (action, x) -> slider.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0)) }
    }
}
