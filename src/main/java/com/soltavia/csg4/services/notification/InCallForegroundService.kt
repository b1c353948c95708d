package com.soltavia.csg4.services.notification

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.soltavia.csg4.services.call.CallService
import com.prireto.sc3.logging.Logger
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * This foreground in-call service simply builds and starts the [InCallNotificationProvider] for the
 * current call.
 *
 * If there is no active call or the in-call notification is disabled, this service stops itself.
 */
class InCallForegroundService : Service(), KoinComponent {

    private val callServiceLazy: Lazy<CallService> = inject()
    private val notificationServiceLazy: Lazy<NotificationService> = inject()

    override fun onBind(intent: Intent?): IBinder? {
        /**
         * This service doesn't need to be bound to any activity so return null.
         */
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The call is read on every start command, so a restart after the call has ended stops the
        // service instead of showing a stale notification.
        val call = callServiceLazy.value.currentCall
        if (call == null) {
            Logger.log(this::class.java, "stopping in call foreground service because there is no active call")
            stopSelf()
        } else {
            val notificationProvider = InCallNotificationProvider(call)
            // A null pair means the in-call notification is disabled; the first element is the
            // notification id and the second the notification itself.
            val notificationPair = notificationServiceLazy.value.buildNotificationPair(notificationProvider)
            if (notificationPair == null) {
                Logger.log(this::class.java, "stopping in call foreground service because in call notification is disabled")
                stopSelf()
            } else {
                Logger.log(this::class.java, "starting in call foreground service")
                startForeground(notificationPair.first, notificationPair.second)
            }
        }

        // Not sticky, so the system does not recreate the service without an intent once the call
        // is over.
        return START_NOT_STICKY
    }
}
