/*
 * Describes the unread-message notification. Its title is rebuilt on every getTitle call from the
 * unread count in ConversationService. Tapping it starts CsgStartupActivity in a fresh task. It is
 * high priority on the "msg" channel, cancels itself when tapped and has no large icon or actions.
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

class MessageNotificationProvider : NotificationProvider, KoinComponent {

    private val context by inject<Context>()

    private val conversationService by inject<ConversationService>()

    override fun getTitle(): String {
        val count = conversationService.getUnreadMessageCount()
        // The count is passed twice: first to choose the plural form and then as the format
        // argument. In English, 1 gives the singular wording and 3 gives the plural wording with
        // "3" filled in.
        return context.resources.getQuantityString(R.plurals.notification_message_title, count, count)
    }

    override fun getContentIntent(): PendingIntent {
        val contentIntent = Intent(context, CsgStartupActivity::class.java)
        // CLEAR_TASK only works together with NEW_TASK, and it clears the app's existing task
        // before the startup activity opens.
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // From Android 12 a PendingIntent must state whether it is mutable, so that branch adds
        // FLAG_MUTABLE. On all versions FLAG_UPDATE_CURRENT replaces the extras of an existing
        // PendingIntent that matches.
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
        return "msg"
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
        return NotificationType.MESSAGE
    }

    override fun getSmallIconRes(): Int {
        return R.drawable.status_unread_mail
    }

}
