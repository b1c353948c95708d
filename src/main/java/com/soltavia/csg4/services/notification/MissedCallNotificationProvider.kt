/*
 * Describes the missed-call notification and mirrors the message provider. Its title is a plural
 * string built from the missed-call count in ConversationService on each call. Tapping it restarts
 * the app at CsgStartupActivity in a cleared task. It is high priority and auto-cancelling, and it
 * picks its channel by OS version.
 */
package com.soltavia.csg4.services.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Build
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.splash.CsgStartupActivity
import com.soltavia.csg4.services.conversation.ConversationService
import org.koin.core.KoinComponent
import org.koin.core.inject

class MissedCallNotificationProvider : NotificationProvider, KoinComponent {

    private val context by inject<Context>()

    private val conversationService by inject<ConversationService>()

    override fun getTitle(): String {
        // The count picks the plural form and also fills the format argument, so 2 selects the
        // plural wording and shows "2".
        val count = conversationService.getMissedCallCount()
        return context.resources.getQuantityString(R.plurals.notification_missed_call_title, count, count)
    }

    override fun getContentIntent(): PendingIntent {
        val contentIntent = Intent(context, CsgStartupActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes the app's current task, so the startup
        // activity becomes the root.
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // FLAG_MUTABLE is added only on Android 12 and later, where mutability must be stated
        // explicitly.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        } else {
            PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    override fun getLargeIcon() : Icon? {
        return null
    }

    override fun getActions(): List<Notification.Action> {
        return emptyList()
    }

    override fun getChannelId(): String {
        // On Android 12 and later the channel id is "missed_call", and on earlier versions it is
        // "call". A channel with the id returned here must be created on the device.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) "missed_call" else "call"
    }

    override fun isHighPriority(): Boolean {
        return true
    }

    override fun isAutoCancel(): Boolean {
        return true
    }

    override fun isOngoing(): Boolean {
        return false
    }

    override fun getType(): NotificationType {
        return NotificationType.MISSED_CALL
    }

    override fun getSmallIconRes(): Int {
        return R.drawable.action_bar_missed_call
    }

}
