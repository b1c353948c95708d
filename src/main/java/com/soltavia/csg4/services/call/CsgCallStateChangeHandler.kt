/*
 * Drives the side effects of one CsgCall's lifecycle: onCallCreated either posts the incoming-call
 * notification or opens the call screen, and handleCallStateChange reacts to IN_CALL and
 * DISCONNECTED. showInCallUi and onCallEnded work as a pair: the first starts the foreground
 * service, the banner and, for audio calls, the proximity listener, and the second stops them,
 * cancels the incoming-call notification and releases the wake and Wi-Fi locks. Koin injects the
 * collaborators lazily.
 */
package com.soltavia.csg4.services.call

import android.content.Context
import android.content.Intent
import com.soltavia.csg4.modules.call.CallBanner
import com.soltavia.csg4.modules.call.ProximitySensor
import com.soltavia.csg4.modules.messaging.audio_messaging.AudioRecorder
import com.soltavia.csg4.services.notification.InCallForegroundService
import com.soltavia.csg4.services.notification.IncomingCallNotificationProvider
import com.soltavia.csg4.services.notification.NotificationService
import com.soltavia.csg4.services.notification.NotificationType
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.utils.WifiLockController
import com.prireto.sc3.commons.ProximityType
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.utils.WakeLockController
import kotlinx.coroutines.cancelChildren
import org.koin.core.KoinComponent
import org.koin.core.inject
import com.soltavia.csg4.services.call.metrics.CallMetricReportExporter
import com.soltavia.csg4.services.user_details.UserDetailsKey
import java.util.Date

class CsgCallStateChangeHandler(private val call: CsgCall) : KoinComponent {

    private val callHelper: CallHelper by inject()
    private val callHistory: CallHistory by inject()
    private val proximitySensor: ProximitySensor by inject()
    private val callActivityStarter: CallActivityStarter by inject()
    private val wakeLockController: WakeLockController by inject()
    private val notificationService: NotificationService by inject()
    private val callBanner: CallBanner by inject()
    private val wifiLockController: WifiLockController by inject()
    private val context: Context by inject()
    private val userDetails: UserDetails by inject()
    private val audioRecorder: AudioRecorder by inject()

    /**
     * Only incoming calls count as missed.
     */
    fun isMissedCall() = call.isIncoming && call.disconnectCause.isMissed()

    /** An incoming call rings through its notification; an outgoing call opens the call screen. */
    fun onCallCreated() {
        if (call.isIncoming) {
            notificationService.showNotification(IncomingCallNotificationProvider(call))
        } else {
            showInCallUi()
        }
    }

    /**
     * A call that connects stops a voice note being recorded and holds the Wi-Fi lock; a call that
     * ends leaves the call screen and goes into the call history, and an incoming call nobody took
     * is reported as missed.
     */
    fun handleCallStateChange(state: CsgCallState) {
        when (state) {
            CsgCallState.IN_CALL -> {
                if (audioRecorder.isRecording()) {
                    audioRecorder.stop()
                }
                // The isHeld check means a repeated IN_CALL does not acquire the lock again, so
                // the single release in onCallEnded is enough.
                if (!wifiLockController.wifiLock.isHeld) {
                    wifiLockController.wifiLock.acquire()
                }
                // Outgoing calls already opened the call screen in onCallCreated; incoming ones
                // open it only once connected.
                if (call.isIncoming) {
                    showInCallUi()
                }
            }
            CsgCallState.DISCONNECTED -> {
                onCallEnded()
                // Date() stamps the record with the time of disconnection, not with the start of
                // the call.
                callHistory.addCallRecord(call.contact.uid, call.isIncoming, call.disconnectCause, false, Date(), call.id, call.isVideoCall)
                // For example, an incoming call ending BUSY is missed, while an outgoing call
                // ending BUSY is not.
                if (isMissedCall()) {
                    callHelper.onMissedCall(call.contact.uid)
                }
                // with call statistics on in the preferences, the call's metrics go to the support contact
                if (userDetails.isEnabled(UserDetailsKey.CALL_STATS)) CallMetricReportExporter().export(call)
            }
            else -> Unit
        }
    }

    /**
     * onCallEnded undoes what this starts, using the same isVideoCall test to decide whether to
     * remove the proximity listener.
     */
    fun showInCallUi() {
        val callService = Intent(context, InCallForegroundService::class.java)
        context.startService(callService)
        callBanner.start()

        if (!call.isVideoCall) {
            proximitySensor.dispatcher.addListener(proximitySensorListener)
        }

        // Once the call screen is shown, the ringing notification is removed.
        notificationService.notificationManager.cancel(NotificationType.INCOMING_CALL.getNotificationIdentifier())
        callActivityStarter.startCall(call)
    }

    fun onCallEnded() {
        context.stopService(Intent(context, InCallForegroundService::class.java))

        if (!call.isVideoCall) {
            proximitySensor.dispatcher.removeListener(proximitySensorListener)
        }

        // Releases any wake lock the proximity listener took, for a call that ended while the
        // sensor read NEAR.
        wakeLockController.releaseWakeLock()
        notificationService.notificationManager.cancel(NotificationType.INCOMING_CALL.getNotificationIdentifier())

        callBanner.active = false
        // The banner is marked inactive and its child coroutines are cancelled before refresh is
        // called.
        callBanner.coroutineContext.cancelChildren()
        callBanner.refresh()

        val wifiLock = wifiLockController.wifiLock
        if (wifiLock.isHeld) {
            Logger.log(WifiLockController::class.java, "Releasing wifi lock")
            wifiLock.release()
        }
    }

    /**
     * NEAR takes the wake lock and any other reading releases it, so during audio calls the lock
     * follows the sensor.
     */
    private fun onProximityEvent(proximityType: ProximityType) {
        if (proximityType == ProximityType.NEAR) {
            wakeLockController.acquireWakeLock()
        } else {
            wakeLockController.releaseWakeLock()
        }
    }

    /**
     * Kept in one field so addListener and removeListener receive the same reference object.
     */
    private var proximitySensorListener = this::onProximityEvent
}
