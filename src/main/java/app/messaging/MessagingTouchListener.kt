/*
 * Turns touch events into actions for one of two screens, chosen by kind. For kind 0, a touch on
 * the messaging screen becomes a record touch event: its area comes from the touch position as a
 * percentage of the screen, and its type comes from the action. That event goes to the presenter,
 * and every touch is consumed. Other kinds queue each finger press onto the video call's GL
 * surface and leave the event unconsumed.
 */
package app.messaging

import android.graphics.Point
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.messaging.CsgMessagingActivity
import com.soltavia.csg4.modules.messaging.CsgMessagingRecordTouchEvent
import com.soltavia.csg4.modules.messaging.CsgMessagingRecordTouchEventLocation
import com.soltavia.csg4.modules.messaging.CsgMessagingRecordTouchEventType
import com.soltavia.csg4.modules.video_call.FedVideoCallActivity
import app.camera.EventRunnable
import com.prireto.sc3.R

class MessagingTouchListener(
    val activity: CsgActivity<*>,
    val kind: Int
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        return when (kind) {
            0 -> {
                val messagingActivity = activity as CsgMessagingActivity
                // The creator's touchOffsetX and touchOffsetY are compared with screen
                // percentages, not pixels.
                val position = messagingActivity.recordTouchEventCreator
                val point = Point()
                messagingActivity.windowManager.defaultDisplay.getSize(point)

                // Touch position as a percentage of the screen size
                val oldX = event!!.x / point.x * 100f
                // Example: a touch at y = 1600 on a screen 2000 pixels high gives oldY = 80.
                val oldY = (event.y / point.y) * 100f

                val isOnRecord = oldY > position.touchOffsetY
                val isOnLock = oldX > position.touchOffsetX

                // Left of the X threshold always cancels, whatever Y is. Right of it, a touch
                // below the Y threshold records and one above it locks. With offsets of 50 and 70,
                // x = 30 cancels, x = 60 with y = 80 records, and x = 60 with y = 40 locks.
                val area = when {
                    !isOnLock -> CsgMessagingRecordTouchEventLocation.CANCEL_AREA
                    isOnRecord -> CsgMessagingRecordTouchEventLocation.RECORD_AREA
                    else -> CsgMessagingRecordTouchEventLocation.LOCK_AREA
                }

                // Any other action, such as a cancel, yields no event, but the touch is still
                // consumed because the branch returns true.
                val type = when (event.action) {
                    MotionEvent.ACTION_DOWN -> CsgMessagingRecordTouchEventType.PRESS
                    MotionEvent.ACTION_UP -> CsgMessagingRecordTouchEventType.RELEASE
                    MotionEvent.ACTION_MOVE -> CsgMessagingRecordTouchEventType.MOVE
                    else -> null
                }

                val recordTouchEvent = type?.let { t -> CsgMessagingRecordTouchEvent(t, area) }
                recordTouchEvent?.let { messagingActivity.getPresenter().onRecordTouchEvent(it) }
                true
            }
            else -> {
                val videoCallActivity = activity as FedVideoCallActivity
                if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                    val surface = videoCallActivity.findViewById<GLSurfaceView>(R.id.csg_video_surface)
                    // queueEvent runs the runnable on the surface's rendering thread rather than
                    // on the UI thread.
                    surface.queueEvent(EventRunnable(videoCallActivity, event, 13))
                }
                // Returning false lets the view go on processing the touch.
                false
            }
        }
    }
}
