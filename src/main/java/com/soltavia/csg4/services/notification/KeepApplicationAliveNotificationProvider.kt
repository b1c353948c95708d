/*
 * Supplies the fixed settings for a notification of type KEEP_APPLICATION_ALIVE. It has a
 * localized title and no large icon or action buttons, and tapping it opens CsgStartupActivity. It
 * posts on the "service" channel at normal priority, is dismissed when tapped and is not ongoing.
 */
package com.soltavia.csg4.services.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.splash.CsgStartupActivity
import org.koin.core.KoinComponent
import org.koin.core.inject

class KeepApplicationAliveNotificationProvider : NotificationProvider, KoinComponent {

    /**
     * Koin's inject is lazy, so Koin only needs to be started before the first getter that reads
     * the context runs.
     */
    private val context by inject<Context>()

    override fun getTitle(): String {
        return context.getString(R.string.keep_application_alive)
    }

    override fun getContentIntent(): PendingIntent {
        val contentIntent = Intent(context, CsgStartupActivity::class.java)
        // Uses request code 0 and only FLAG_IMMUTABLE, with no task flags on the intent, so the
        // startup activity opens in the normal way.
        return PendingIntent.getActivity(
            context,
            0,
            contentIntent,
            PendingIntent.FLAG_IMMUTABLE,
        )
    }

    override fun getLargeIcon() : Icon? {
        return null
    }

    override fun getActions(): List<Notification.Action> {
        return emptyList()
    }

    override fun getChannelId(): String {
        return "service"
    }

    override fun isHighPriority(): Boolean {
        return false
    }

    override fun isAutoCancel(): Boolean {
        return true
    }

    override fun isOngoing(): Boolean {
        return false
    }

    override fun getType(): NotificationType {
        return NotificationType.KEEP_APPLICATION_ALIVE
    }

    override fun getSmallIconRes(): Int {
        return R.drawable.ic_logo_icon
    }

}
