/*
 * Supplies the notification content for a call already in progress: the "call" channel, normal
 * priority, not ongoing, auto-cancelling, a localized title, the call small icon, and no large
 * icon or actions. InCallForegroundService builds one for the current call and passes it to
 * NotificationService.buildNotificationPair, then starts in the foreground with the returned id
 * and notification. Context and CallActivityStarter come from Koin lazily, on first use in
 * getTitle or getContentIntent.
 */
package com.soltavia.csg4.services.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.drawable.Icon
import com.cellcrypt.federal.R
import com.soltavia.csg4.services.call.CallActivityStarter
import com.soltavia.csg4.services.call.CsgCall
import org.koin.core.KoinComponent
import org.koin.core.inject

class InCallNotificationProvider(private val call: CsgCall) : NotificationProvider, KoinComponent {
    private val contextLazy: Lazy<Context> = inject()
    private val callActivityStarterLazy: Lazy<CallActivityStarter> = inject()

    override fun getType(): NotificationType = NotificationType.IN_CALL

    override fun getChannelId(): String {
        return "call"
    }

    override fun isHighPriority(): Boolean {
        return false
    }

    override fun isOngoing(): Boolean {
        return false
    }

    override fun isAutoCancel(): Boolean {
        return true
    }

    override fun getTitle(): String {
        return contextLazy.value.getString(R.string.call_in_progress)
    }

    override fun getLargeIcon(): Icon? {
        return null
    }

    override fun getSmallIconRes(): Int {
        return R.drawable.ic_action_call
    }

    /**
     * The tap target depends on the call type: a video call opens the video call activity's
     * pending intent, and any other call opens the voice call activity's.
     */
    override fun getContentIntent(): PendingIntent {
        val callActivityStarter = callActivityStarterLazy.value
        return if (call.isVideoCall) {
            callActivityStarter.getOpenFedEmrVideoCallActivityPendingIntent()
        } else {
            callActivityStarter.getOpenCsgCallActivityIntentPendingIntent()
        }
    }

    override fun getActions(): List<Notification.Action> {
        return emptyList()
    }
}
