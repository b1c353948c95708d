package com.soltavia.csg4.services.notification

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.prireto.sc3.logging.Logger
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Foreground service that shows the keep application alive notification.
 *
 * If the keep application alive notification is disabled, this service stops itself.
 */
class KeepApplicationAliveForegroundService : Service(), KoinComponent {

    /**
     * Resolved lazily on first use, inside the start command.
     */
    private val notificationServiceLazy: Lazy<NotificationService> = inject()

    override fun onBind(intent: Intent?): IBinder? {
        /**
         * This service doesn't need to be bound to any activity so return null.
         */
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A new provider is built on every start command, so each start reflects the current
        // setting.
        val notificationProvider = KeepApplicationAliveNotificationProvider()
        // A null pair means the keep application alive notification is disabled.
        val notificationPair = notificationServiceLazy.value.buildNotificationPair(notificationProvider)
        if (notificationPair == null) {
            Logger.log(this::class.java, "stopping keep application alive foreground service because keep application alive notification is disabled")
            stopSelf()
        } else {
            Logger.log(this::class.java, "starting keep application alive foreground service")
            // The first element is the notification id and the second the notification to show in
            // the foreground.
            startForeground(notificationPair.first, notificationPair.second)
        }

        // Not sticky, so the system does not restart the service on its own after killing it.
        return START_NOT_STICKY
    }
}
