package com.soltavia.csg4.modules.call

import android.Manifest
import android.app.NotificationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.prireto.sc3.R
import com.ralsalix.standin.VPhoneJobs
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.modules.incoming_call.CsgIncomingCallActivity
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.call.CsgCallState
import com.soltavia.csg4.waitUntil
import org.junit.Assert.assertEquals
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
    fun anIncomingCallRingsWithAFullScreenNotificationAndIsAnsweredBySliding() {
        val alice = user.contactWithKey("alice@example.org")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        user.openHome()

        VPhoneJobs.handInCall(alice.uid, false)
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        waitUntil("the ringing notification") { notifications.allNotifications.any { it.fullScreenIntent != null } }
        val screen = shadowOf(notifications.allNotifications.first { it.fullScreenIntent != null }.fullScreenIntent).savedIntent
        assertEquals(CsgIncomingCallActivity::class.java.name, screen.component?.className)

        val incoming = Robolectric.buildActivity(CsgIncomingCallActivity::class.java, screen).setup().get()
        slide(incoming.findViewById(R.id.csg_answer)!!)
        waitUntil("the call to be answered") { get(CallService::class.java).currentCall?.state == CsgCallState.IN_CALL }
        waitUntil("the incoming call screen to close") { incoming.isFinishing }
    }

    /** Drags the slider's thumb from its start to its end. */
    private fun slide(slider: View) {
        val y = slider.height / 2f
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to slider.width.toFloat(), MotionEvent.ACTION_UP to slider.width.toFloat())
            .forEach { (action, x) -> slider.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0)) }
    }
}
