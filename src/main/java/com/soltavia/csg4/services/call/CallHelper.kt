package com.soltavia.csg4.services.call

import com.soltavia.csg4.services.notification.MissedCallNotificationProvider
import com.soltavia.csg4.services.notification.NotificationService
import com.prireto.sc3.logging.Logger
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Tells the user about calls they did not take.
 */
class CallHelper : KoinComponent {
    private val notificationService: NotificationService by inject()

    fun onMissedCall(contactName: String?) {
        Logger.log(CallHelper::class.java, "Missed call from $contactName")
        notificationService.showNotification(MissedCallNotificationProvider())
    }
}
